/*
 * Static helpers that turn stored forecast data into display form. Two entry points hand a host to
 * a shared worker and wake it. daysSince counts local days since a stored forecast began, and the
 * mapping helpers turn codes into icon numbers, text keys, file names and direction labels.
 * copyForecast copies a source DataSet into a target, converting temperature, pressure and wind
 * speed to the units chosen in WeatherStore and localizing texts, then rebuilds the target's
 * temperature range from its quotes. The target's summary comes from a pair of buffers shared by
 * every call, which is why that method is synchronized.
 */
package unnamed;

import java.util.Vector;

public final class WeatherHelper {
    private static String[] PRESSURE_FIELDS = {"max", "min"};
    private static String[] TEMPERATURE_FIELDS = {"max", "min"};
    private static String[] HEAT_FIELDS = {"max", "min"};
    private static String[] TIME_FIELDS = {"day", "month", "year", "hour", "tod", "predict", "weekday"};
    private static String[] PHENOM_FIELDS = {"cloudiness", "precipitation", "rpower", "spower"};
    private static String[] WIND_FIELDS = {"max", "min", "direction"};
    private static String[] RELWET_FIELDS = {"max", "min"};
    /**
     * Two summary records reused across copyForecast calls. currentSummaryBuffer names the one
     * handed out last; it starts at 1, so the first call uses index 0.
     */
    private static WeatherRecord[] summaryBuffers = new WeatherRecord[2];
    private static int currentSummaryBuffer = 1;

    static {
        // Lookup tables built here but never used
        String[] windDirections = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};
        String[][] fieldGroups = {TIME_FIELDS, PHENOM_FIELDS, PRESSURE_FIELDS, TEMPERATURE_FIELDS, WIND_FIELDS, RELWET_FIELDS, HEAT_FIELDS};
        String[] groupNames = {"PHENOMENA", "PRESSURE", "TEMPERATURE", "WIND", "RELWET", "HEAT"};
    }

    public WeatherHelper() {
    }

    /**
     * The host is handed to the shared fetcher before it is woken, so the host is in place when
     * the fetcher resumes.
     */
    public static void updateSummary(AppHost host) {
        WeatherFetcher fetcher = WeatherFetcher.getInstance();
        fetcher.setController(host);
        fetcher.wakeUp();
    }

    /**
     * Same order as updateSummary: the owner is set first, then the checker is woken.
     */
    public static void updateAlerts(AppHost host) {
        UpdateChecker checker = UpdateChecker.getInstance();
        checker.setOwner(host);
        checker.wake();
    }

    /**
     * Returns -1 when no forecast is stored under the name or it has no start date. Otherwise it
     * returns the number of local calendar days from the start date to now.
     */
    public static synchronized int daysSince(String name) {
        CivilDate date = null;
        DataSet forecast = WeatherStore.findForecast(name);
        if (null != forecast) {
            date = forecast.startDate;
        }

        if (date == null) {
            return -1;
        } else {
            // Both instants are shifted by the time-zone offset before whole-day division, so days
            // change at local midnight. A start at 23:00 on local day 100 and a time of 01:00 on
            // day 102 give 2, though only 26 hours apart.
            long startDay = (date.getTime() + CivilDate.getTimeZoneOffset()) / 86400000L;
            long today = (System.currentTimeMillis() + CivilDate.getTimeZoneOffset()) / 86400000L;
            return (int)(today - startDay);
        }
    }

    /**
     * Maps a condition code to an icon number. Some codes choose a day or a night icon from
     * daytime, while others use one icon for both. Codes 1, 31, 33 and 35 all give 2 by day and 34
     * by night. Any code not listed, such as 0 or 36, gives 0.
     */
    static int iconForCode(int code, boolean daytime) {
        int icon = 0;
        switch(code) {
            case 1:
                if (daytime) {
                    icon = 2;
                } else {
                    icon = 34;
                }
                break;
            case 2:
                if (daytime) {
                    icon = 3;
                } else {
                    icon = 38;
                }
                break;
            case 3:
                icon = 7;
                break;
            case 4:
                if (daytime) {
                    icon = 5;
                } else {
                    icon = 11;
                }
                break;
            case 5:
                if (daytime) {
                    icon = 6;
                } else {
                    icon = 38;
                }
                break;
            case 6:
                icon = 11;
                break;
            case 7:
                icon = 30;
                break;
            case 8:
                if (daytime) {
                    icon = 5;
                } else {
                    icon = 11;
                }
                break;
            case 9:
                icon = 31;
                break;
            case 10:
            case 13:
                icon = 19;
                break;
            case 11:
                icon = 5;
                break;
            case 12:
                if (daytime) {
                    icon = 12;
                } else {
                    icon = 39;
                }
                break;
            case 14:
                icon = 32;
                break;
            case 15:
                icon = 29;
                break;
            case 16:
            case 19:
                icon = 22;
                break;
            case 17:
                icon = 32;
                break;
            case 18:
                icon = 18;
                break;
            case 20:
                icon = 15;
                break;
            case 21:
            case 22:
                if (daytime) {
                    icon = 1;
                } else {
                    icon = 33;
                }
                break;
            case 23:
                if (daytime) {
                    icon = 12;
                } else {
                    icon = 39;
                }
                break;
            case 24:
                icon = 15;
                break;
            case 25:
            case 26:
                icon = 26;
                break;
            case 27:
                if (daytime) {
                    icon = 13;
                } else {
                    icon = 40;
                }
                break;
            case 28:
            // Code 77 shares icon 14 with code 28; conditionName has no case for 77.
            case 77:
                icon = 14;
                break;
            case 29:
            case 30:
                if (daytime) {
                    icon = 17;
                } else {
                    icon = 41;
                }
                break;
            case 31:
            case 33:
            case 35:
                if (daytime) {
                    icon = 2;
                } else {
                    icon = 34;
                }
                break;
            case 32:
                if (daytime) {
                    icon = 1;
                } else {
                    icon = 33;
                }
                break;
            case 34:
                if (daytime) {
                    icon = 3;
                } else {
                    icon = 38;
                }
        }

        return icon;
    }

    /**
     * Returns a constant text key for a code. Codes 1 to 35 each have their own key, and every
     * other code, including 77, gets WS_NOFORECAST.
     */
    static String conditionName(int code) {
        String name;
        switch(code) {
            case 1:
                name = "WS_MOSTLY_SONNY";
                break;
            case 2:
                name = "WS_PARTLY_CLOUDY";
                break;
            case 3:
                name = "WS_CLOUDY";
                break;
            case 4:
                name = "WS_DUST";
                break;
            case 5:
                name = "WS_MOSTLY_CLOUDY";
                break;
            case 6:
                name = "WS_FOGGY";
                break;
            case 7:
                name = "WS_HOT";
                break;
            case 8:
                name = "WS_HAZY";
                break;
            case 9:
                name = "WS_VERY_COLD";
                break;
            case 10:
                name = "WS_SNOW_SHOWER";
                break;
            case 11:
                name = "SWS_SMOKE";
                break;
            case 12:
                name = "WS_DRIZZLE";
                break;
            case 13:
                name = "WS_FLURRIES";
                break;
            case 14:
                name = "WS_WINDY";
                break;
            case 15:
                name = "WS_MIXED";
                break;
            case 16:
                name = "WS_BLIZZARD";
                break;
            case 17:
                name = "WS_BLOWING_SNOW";
                break;
            case 18:
                name = "WS_RAIN";
                break;
            case 19:
                name = "WS_SNOW";
                break;
            case 20:
                name = "WS_THUNDERSTORM";
                break;
            case 21:
                name = "WS_SUNNY";
                break;
            case 22:
                name = "WS_NOT_USED";
                break;
            case 23:
                name = "WS_SHOWERS";
                break;
            case 24:
                name = "WS_SLEET";
                break;
            case 25:
                name = "WS_FREEZING_RAIN";
                break;
            case 26:
                name = "WS_FREEZING_DRIZZLE";
                break;
            case 27:
                name = "WS_MORNING_RAIN";
                break;
            case 28:
                name = "WS_MORNING_SUN";
                break;
            case 29:
                name = "WS_MORNING_SUN_AFTERNOON_THUNDERSTORM";
                break;
            case 30:
                name = "WS_MORNING_THUNDERSTORM";
                break;
            case 31:
                name = "CCS_BROKEN_CLOUDS";
                break;
            case 32:
                name = "CCS_CLEAR";
                break;
            case 33:
                name = "CCS_FEW_CLOUDS";
                break;
            case 34:
                name = "CCS_OVERCAST";
                break;
            case 35:
                name = "CCS_SCATTERED_CLOUDS";
                break;
            default:
                name = "WS_NOFORECAST";
        }

        return name;
    }

    /**
     * Reduces a direction string to at most one north-south letter and one east-west letter: NNW
     * gives NW, SSE gives SE and E gives E. Null gives the empty string, as does a string with
     * none of the four letters.
     */
    static String shortDirection(String direction) {
        if (direction == null) {
            return "";
        } else {
            StringBuffer buffer = new StringBuffer(3);
            // N wins over S, and E over W, when both appear.
            if (direction.indexOf('N') != -1) {
                buffer.append('N');
            } else if (direction.indexOf('S') != -1) {
                buffer.append('S');
            }

            if (direction.indexOf('E') != -1) {
                buffer.append('E');
            } else if (direction.indexOf('W') != -1) {
                buffer.append('W');
            }

            return buffer.toString();
        }
    }

    /**
     * Uses the same letter rules as shortDirection, but each letter is replaced by its localized
     * text, so the result can be longer than two characters. Null gives the empty string.
     */
    private static String localizedDirection(String direction) {
        if (direction == null) {
            return "";
        } else {
            StringBuffer buffer = new StringBuffer(3);
            if (direction.indexOf('N') != -1) {
                buffer.append(LocalizedStrings.localize("xd"));
            } else if (direction.indexOf('S') != -1) {
                buffer.append(LocalizedStrings.localize("ze"));
            }

            if (direction.indexOf('E') != -1) {
                buffer.append(LocalizedStrings.localize("qb"));
            } else if (direction.indexOf('W') != -1) {
                buffer.append(LocalizedStrings.localize("ig"));
            }

            return buffer.toString();
        }
    }

    /**
     * The value -1000 marks a missing reading and is returned unchanged. When the units differ, a
     * target unit of 1 applies the Celsius-to-Fahrenheit formula and any other target applies the
     * reverse, whatever fromUnit is.
     */
    static int convertTemperature(int value, int fromUnit, int toUnit) {
        if (value == -1000) {
            return -1000;
        } else if (fromUnit == toUnit) {
            return value;
        } else {
            // The cast truncates toward zero: 21 to unit 1 gives 69.8 and so 69, 50 to unit 0
            // gives 10, and 31 to unit 0 gives -0.55 and so 0.
            return toUnit == 1 ? (int)(value * 9.0D / 5.0D + 32.0D) : (int)((value - 32) * 5.0D / 9.0D);
        }
    }

    /**
     * Codes 1 to 8 pick the eight compass points clockwise from north. Any other code, including
     * 0, gives WindEmpty.png.
     */
    static String windIconFile(int direction) {
        String file;
        switch(direction) {
            case 1:
                file = "WindN.png";
                break;
            case 2:
                file = "WindNE.png";
                break;
            case 3:
                file = "WindE.png";
                break;
            case 4:
                file = "WindSE.png";
                break;
            case 5:
                file = "WindS.png";
                break;
            case 6:
                file = "WindSW.png";
                break;
            case 7:
                file = "WindW.png";
                break;
            case 8:
                file = "WindNW.png";
                break;
            default:
                file = "WindEmpty.png";
        }

        return file;
    }

    /**
     * Copies source into target for display. Dates and metadata are assigned directly.
     * target.summary is replaced by one of the two shared buffers, and target.quotes keeps its own
     * Vector and level objects, which are refilled in place. source.quotes must not be null. A
     * summary handed out by one call stays unchanged only until the second call after it, which
     * writes into the same buffer.
     */
    static synchronized void copyForecast(DataSet source, DataSet target) {
        target.startDate = source.startDate;
        target.metadata = source.metadata;
        target.firstDate = source.firstDate;
        target.lastDate = source.lastDate;
        target.minDate = source.minDate;
        target.maxDate = source.maxDate;
        target.lowestTemp = convertTemperature(source.lowestTemp, 0, WeatherStore.getUnitsMode());
        target.highestTemp = convertTemperature(source.highestTemp, 0, WeatherStore.getUnitsMode());
        // Cleared first, so a source without a summary leaves the target with none instead of a
        // stale record.
        target.summary = null;
        if (source.summary != null) {
            // Alternate between two cached records
            if (currentSummaryBuffer == 0) {
                currentSummaryBuffer = 1;
            } else {
                currentSummaryBuffer = 0;
            }

            // Each buffer is made on first use and then reused, so every field of it is
            // overwritten below.
            if (summaryBuffers[currentSummaryBuffer] == null) {
                summaryBuffers[currentSummaryBuffer] = new WeatherRecord();
            }

            target.summary = summaryBuffers[currentSummaryBuffer];
            target.summary.dayOfMonth = source.summary.dayOfMonth;
            target.summary.month = source.summary.month;
            target.summary.year = source.summary.year;
            target.summary.period = source.summary.period;
            target.summary.pressure = source.summary.pressure;
            // -1000.0 means no reading and skips conversion. Pressure unit 0 or 1 scales the value;
            // other units keep it.
            if (target.summary.pressure != -1000.0) {
                double pressure = target.summary.pressure;
                switch(WeatherStore.getPressureUnit()) {
                    case 0:
                        // The float cast drops precision from the scaled value before it is
                        // rounded.
                        pressure = (float)(pressure * 33.782D);
                        break;
                    case 1:
                        pressure = (float)(pressure * 25.4D);
                }

                // Rounds half up to two decimals. 30 with pressure unit 0 scales to 1013.46 and
                // stays 1013.46; 29.92 with unit 1 scales to 759.968 and becomes 759.97.
                int hundredths = (int)((pressure + 0.005D) * 100.0D);
                target.summary.pressure = hundredths / 100.0D;
            }

            target.summary.altTemperature = source.summary.altTemperature;
            target.summary.temperature = source.summary.temperature;
            // Only windChill and heatIndex are converted here, from unit 1; temperature and humidity
            // are copied as they are.
            target.summary.windChill = convertTemperature(source.summary.windChill, 1, WeatherStore.getUnitsMode());
            target.summary.heatIndex = convertTemperature(source.summary.heatIndex, 1, WeatherStore.getUnitsMode());
            target.summary.humidity = source.summary.humidity;
            // -1000 is kept as the no-value marker. Otherwise wind unit 0 scales by 0.447,
            // unit 2 by 1.609, and other units leave it as is, truncating: 10 gives 4 or 16.
            if (source.summary.windSpeed == -1000) {
                target.summary.windSpeed = -1000;
            } else {
                target.summary.windSpeed = source.summary.windSpeed;
                switch(WeatherStore.getWindUnit()) {
                    case 0:
                        target.summary.windSpeed = (int)(target.summary.windSpeed * 0.447D);
                        break;
                    case 2:
                        target.summary.windSpeed = (int)(target.summary.windSpeed * 1.609D);
                }
            }

            // Gust follows the same rules as wind speed.
            if (source.summary.gust == -1000) {
                target.summary.gust = -1000;
            } else {
                target.summary.gust = source.summary.gust;
                switch(WeatherStore.getWindUnit()) {
                    case 0:
                        target.summary.gust = (int)(target.summary.gust * 0.447D);
                        break;
                    case 2:
                        target.summary.gust = (int)(target.summary.gust * 1.609D);
                }
            }

            // Rebuilt from the letters in the source code, so NNE becomes the localized north text
            // followed by the localized east text.
            target.summary.windDirectionCode = localizedDirection(source.summary.windDirectionCode);
            target.summary.windIcon = source.summary.windIcon;
            target.summary.time = source.summary.time;
            // The source text is used as a lookup key, and the localized result is stored.
            target.summary.conditionText = LocalizedStrings.localize(source.summary.conditionText);
            target.summary.iconPath = source.summary.iconPath;
        }

        // Made once per target, with the source size as its capacity; later calls reuse the same
        // Vector.
        if (target.quotes == null) {
            target.quotes = new Vector(source.quotes.size());
        }

        // setSize cuts extra entries or pads with nulls, so the target ends with exactly as many
        // entries as the source. The loop fills the null slots.
        target.quotes.setSize(source.quotes.size());

        UvLevel level;
        for(int index = source.quotes.size() - 1; index >= 0; --index) {
            UvLevel sourceLevel = (UvLevel)source.quotes.elementAt(index);
            level = (UvLevel)target.quotes.elementAt(index);
            // Level objects already in the target are reused and overwritten field by field, so
            // anything still holding them sees the new values.
            if (level == null) {
                level = new UvLevel();
                target.quotes.setElementAt(level, index);
            }

            level.dayOfMonth = sourceLevel.dayOfMonth;
            level.month = sourceLevel.month;
            level.year = sourceLevel.year;
            level.period = sourceLevel.period;
            level.precipChance = sourceLevel.precipChance;
            // In units mode 1 the bounds come from highTempF and lowTempF instead.
            if (WeatherStore.getUnitsMode() == 1) {
                level.highTemp = sourceLevel.highTempF;
                level.lowTemp = sourceLevel.lowTempF;
            } else {
                level.highTemp = sourceLevel.highTemp;
                level.lowTemp = sourceLevel.lowTemp;
            }

            // -1000 marks no wind reading and is kept. Unit 1 and any unlisted unit leave the
            // speed unchanged, while units 0 and 2 scale and truncate as for the summary.
            if (sourceLevel.windSpeed == -1000) {
                level.windSpeed = -1000;
            } else {
                level.windSpeed = sourceLevel.windSpeed;
                switch(WeatherStore.getWindUnit()) {
                    case 0:
                        level.windSpeed = (int)(level.windSpeed * 0.447D);
                        break;
                    case 1:
                    default:
                        break;
                    case 2:
                        level.windSpeed = (int)(level.windSpeed * 1.609D);
                }
            }

            level.humidity = sourceLevel.humidity;
            level.windIcon = sourceLevel.windIcon;
            level.iconFile = sourceLevel.iconFile;
            level.iconPath = sourceLevel.iconPath;
            level.conditionText = LocalizedStrings.localize(sourceLevel.conditionText);
            level.windDirectionCode = localizedDirection(sourceLevel.windDirectionCode);
            level.time = sourceLevel.time;
            level.uvIndex = sourceLevel.uvIndex;
            // The UV description is localized in the same way as the condition text.
            level.uvDescription = LocalizedStrings.localize(sourceLevel.uvDescription);
        }

        // Takes the largest highTemp and smallest lowTemp across the levels: (2, 9) and (5, 7)
        // give 5 and 7. With no levels the integer extremes remain.
        int highest = Integer.MIN_VALUE;
        int lowest = Integer.MAX_VALUE;

        // Read from the copied levels rather than the source, so the range uses whichever pair of
        // bounds the units mode selected; the results become the target's final range.
        for(int index = target.quotes.size() - 1; index >= 0; --index) {
            level = (UvLevel)target.quotes.elementAt(index);
            if (level.highTemp > highest) {
                highest = level.highTemp;
            }

            if (level.lowTemp < lowest) {
                lowest = level.lowTemp;
            }
        }

        target.highestTemp = highest;
        target.lowestTemp = lowest;
    }
}

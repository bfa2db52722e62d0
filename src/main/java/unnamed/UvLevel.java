package unnamed;

/**
 * One day's forecast. A value of -1000 marks a field with no reading.
 */
public final class UvLevel extends ForecastRecord2 {
    /** High temperature, degrees C as fetched (display units after WeatherHelper.copyForecast). */
    int highTemp = -1000;
    /** Low temperature, degrees C as fetched (display units after WeatherHelper.copyForecast). */
    int lowTemp = -1000;
    /** High temperature in degrees F. */
    int highTempF = -1000;
    /** Low temperature in degrees F. */
    int lowTempF = -1000;
    /** UV index. */
    int uvIndex = -1000;
    /** Chance of precipitation, percent. */
    int precipChance = -1000;
    /** UV risk key (LOW, MODERATE, HIGH, VERYHIGH, EXTREME) or "". */
    String uvDescription;
    /** Small condition icon file. */
    String iconFile;

    public UvLevel() {
    }

    /**
     * Turns the UV description into a string-table key: upper case without spaces, so "Very High"
     * gives "VERYHIGH". Null and "*" give "". Running it again changes nothing.
     */
    final void normalizeLabel() {
        if (this.uvDescription == null || this.uvDescription.equals("*")) {
            this.uvDescription = "";
            return;
        }
        String upper = this.uvDescription.toUpperCase();
        StringBuffer key = new StringBuffer(upper.length());
        for (int i = 0; i < upper.length(); ++i) {
            char c = upper.charAt(i);
            if (c > ' ') {
                key.append(c);
            }
        }
        this.uvDescription = key.toString();
    }
}

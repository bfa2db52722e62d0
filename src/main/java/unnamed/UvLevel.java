package unnamed;

/**
 * One day's forecast. The inherited fields hold: windSpeed, windGust, windDirection the day,
 * month and year; cloudCover the 6-hour period; temperature the wind speed (mph); feelsLike the
 * relative humidity; precipitation the sky code; summary the wind compass letters; description
 * the wind icon file; detail the big animation file; shortText the condition key. A value of
 * -1000 marks a field with no reading.
 */
public final class UvLevel extends ForecastRecord2 {
    /** High temperature in degrees C. */
    int minValue = -1000;
    /** Low temperature in degrees C. */
    int maxValue = -1000;
    /** High temperature in degrees F. */
    int avgValue = -1000;
    /** Low temperature in degrees F. */
    int peakValue = -1000;
    /** UV index. */
    int index = -1000;
    /** Chance of precipitation, percent. */
    int extra = -1000;
    /** UV risk key (LOW, MODERATE, HIGH, VERYHIGH, EXTREME) or "". */
    String label;
    /** Small condition icon file. */
    String rawLabel;

    public UvLevel() {
    }

    /**
     * Turns the UV description into a string-table key: upper case without spaces, so "Very High"
     * gives "VERYHIGH". Null and "*" give "". Running it again changes nothing.
     */
    final void normalizeLabel() {
        if (this.label == null || this.label.equals("*")) {
            this.label = "";
            return;
        }
        String upper = this.label.toUpperCase();
        StringBuffer key = new StringBuffer(upper.length());
        for (int i = 0; i < upper.length(); ++i) {
            char c = upper.charAt(i);
            if (c > ' ') {
                key.append(c);
            }
        }
        this.label = key.toString();
    }
}

package unnamed;

/**
 * A value of -1000 marks a field with no reading.
 */
public final class WeatherRecord extends ForecastRecord2 {
    /** Wind chill, degrees F (Real Feel low). */
    int windChill;
    /** Heat index, degrees F (Real Feel high). */
    int heatIndex;
    /** Air temperature, degrees F. */
    int temperature;
    /** Air temperature, degrees C. */
    int altTemperature;
    /** Pressure, inHg as fetched. */
    double pressure;
    /** Wind direction: degrees as fetched, then the wind icon code 1..8. */
    int windDirection;
    /** Wind gust, mph as fetched. */
    int gust;

    public WeatherRecord() {
        this.temperature = -1000;
        this.altTemperature = -1000;
        this.pressure = -1000.0;
        this.windChill = -1000;
        this.heatIndex = -1000;
        this.windDirection = -1000;
        this.gust = -1000;
    }

    /**
     * A timestamp in the future gives Integer.MAX_VALUE. Hours are truncated, so 150 minutes gives
     * 2.
     */
    public final int ageInHours() {
        long now = System.currentTimeMillis();
        long recordTime = time.getTime();
        if (now < recordTime) {
            return Integer.MAX_VALUE;
        }
        return (int)((now - recordTime) / 1000L / 60L / 60L);
    }
}

package unnamed;

/**
 * A value of -1000 marks a field with no reading.
 */
public final class WeatherRecord extends ForecastRecord2 {
    /** Wind chill, degrees F (Real Feel low). */
    int currentTemp;
    /** Heat index, degrees F (Real Feel high). */
    int minTemp;
    /** Air temperature, degrees F. */
    int maxTemp;
    /** Air temperature, degrees C. */
    int humidity;
    /** Pressure, inHg as fetched. */
    double pressure;
    /** Wind direction: degrees as fetched, then the wind icon code 1..8. */
    int windSpeed2;
    /** Wind gust, mph as fetched. */
    int windDirection2;

    public WeatherRecord() {
        this.maxTemp = -1000;
        this.humidity = -1000;
        this.pressure = -1000.0;
        this.currentTemp = -1000;
        this.minTemp = -1000;
        this.windSpeed2 = -1000;
        this.windDirection2 = -1000;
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

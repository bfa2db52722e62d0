package unnamed;

import javax.microedition.lcdui.Image;

public abstract class ForecastRecord2 {
   static final Image barometerIcon = ImageCache.loadImage("Barometr.png", 4);
   static final Image precipIcon = ImageCache.loadImage("Precip.png", 4);
   static final Image uvIcon = ImageCache.loadImage("UvIndex.png", 4);
   /** Wind icon code indexed by the compass mask N=1, E=2, S=4, W=8. */
   static byte[] iconIndex = new byte[]{0, 1, 3, 2, 5, 0, 4, 0, 7, 8, 0, 0, 6, 0, 0, 0};
   /*
    * The names do not tell the meaning; each field says what it holds. -1000 marks a wind speed,
    * humidity or condition code that has not been supplied.
    */
   /** Wind speed, mph as fetched (display units after WeatherHelper.copyForecast). */
   int temperature = -1000;
   /** Day of month of the record's date. */
   short windSpeed;
   /** Month (1-12) of the record's date. */
   short windGust;
   /** Year of the record's date. */
   short windDirection;
   /** 6-hour period 0..3 of a day quote. */
   byte cloudCover;
   /** Instant of the record: observation time, or the quote's day and period start. */
   CivilDate time;
   /** Relative humidity, percent. */
   int feelsLike = -1000;
   /** Condition (sky) code, which picks the icon. */
   public int precipitation = -1000;
   /** Wind compass letters such as "SW" ("" for none). */
   String summary;
   /** Wind arrow image file such as "WindSW.png". */
   String description;
   /** Big condition animation file. */
   String detail;
   /** Condition string key such as "WS_SUNNY" ("" for none). */
   String shortText;

   protected ForecastRecord2() {
   }
}

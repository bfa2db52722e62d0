package unnamed;

import javax.microedition.lcdui.Image;

public abstract class ForecastRecord2 {
   static final Image barometerIcon = ImageCache.loadImage("Barometr.png", 4);
   static final Image precipIcon = ImageCache.loadImage("Precip.png", 4);
   static final Image uvIcon = ImageCache.loadImage("UvIndex.png", 4);
   /** Wind icon code indexed by the compass mask N=1, E=2, S=4, W=8. */
   static byte[] iconIndex = new byte[]{0, 1, 3, 2, 5, 0, 4, 0, 7, 8, 0, 0, 6, 0, 0, 0};
   /*
    * -1000 marks a wind speed, humidity or condition code that has not been supplied.
    */
   /** Wind speed, mph as fetched (display units after WeatherHelper.copyForecast). */
   int windSpeed = -1000;
   /** Day of month of the record's date. */
   short dayOfMonth;
   /** Month (1-12) of the record's date. */
   short month;
   /** Year of the record's date. */
   short year;
   /** 6-hour period 0..3 of a day quote. */
   byte period;
   /** Instant of the record: observation time, or the quote's day and period start. */
   CivilDate time;
   /** Relative humidity, percent. */
   int humidity = -1000;
   /** Condition (sky) code, which picks the icon. */
   public int skyCode = -1000;
   /** Wind compass letters such as "SW" ("" for none). */
   String windDirectionCode;
   /** Wind arrow image file such as "WindSW.png". */
   String windIcon;
   /** Big condition animation file. */
   String iconPath;
   /** Condition string key such as "WS_SUNNY" ("" for none). */
   String conditionText;

   protected ForecastRecord2() {
   }
}

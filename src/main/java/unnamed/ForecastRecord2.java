package unnamed;

import javax.microedition.lcdui.Image;

public abstract class ForecastRecord2 {
   static final Image barometerIcon = ImageCache.loadImage("Barometr.png", 4);
   static final Image precipIcon = ImageCache.loadImage("Precip.png", 4);
   static final Image uvIcon = ImageCache.loadImage("UvIndex.png", 4);
   static byte[] iconIndex = new byte[]{0, 1, 3, 2, 5, 0, 4, 0, 7, 8, 0, 0, 6, 0, 0, 0};
   /**
    * -1000 marks a temperature, feels-like value or precipitation that has not been supplied.
    */
   int temperature = -1000;
   short windSpeed;
   short windGust;
   short windDirection;
   byte cloudCover;
   CivilDate time;
   int feelsLike = -1000;
   public int precipitation = -1000;
   String summary;
   String description;
   String detail;
   String shortText;

   protected ForecastRecord2() {
   }
}

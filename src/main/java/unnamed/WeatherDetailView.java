/*
 * Draws a one-day weather detail panel: text in the top area, then a grid below chartTop that a
 * full-width line and a vertical line at centerX split into a left column of two cells and a right
 * half. The record shown is looked up in the shared ForecastHolder by its current date. A
 * WeatherRecord gets a pressure layout, and any other record is cast to UvLevel and gets a UV
 * layout. setDataSource and setDate set the data and date and refresh the animated icon through
 * updateImage. handleKey steps the date one day at a time between startDate and endDate, using the
 * summary date as a wrap point, then redraws.
 */
package unnamed;

import app.ui.text.Font;
import app.ui.text.FontFactory;
import app.ui.text.Widget;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import ui.toolkit.widgets.Decal;

public final class WeatherDetailView extends Widget {
   private int headerHeight = 0;
   private int footerHeight = 0;
   private int leftPadding = 0;
   private int rightPadding = 0;
   private int topOffset = 0;
   private int textOffset = 3;
   private int imageMargin = 4;
   private int marginLeft = 2;
   private int marginRight = 3;
   /**
    * -1 means not yet set: the first paint sets it to half the height (height 120 gives 60),
    * unless setChartTop has set it first.
    */
   private int chartTop = -1;
   private int imageOffsetY = 2;
   private int labelY = -1;
   private int topPadding = 2;
   private int labelOffset = 3;
   private int iconX = 6;
   private int iconY = 6;
   private int spacing = 2;
   private int textX = 6;
   private Font titleFont = FontFactory.getFont(12, true, false, false);
   private Font valueFont = FontFactory.getFont(16, false, false, false);
   private Font unitFont = FontFactory.getFont(16, false, false, false);
   private Font secondaryFont = FontFactory.getFont(16, false, false, false);
   private Font smallFont = FontFactory.getFont(14, false, false, false);
   private Font labelFont = FontFactory.getFont(12, true, false, false);
   private String windUnit = "m/s";
   private String pressureUnit = " mmHg";
   private String humidityUnit = "%";
   private String temperatureUnit = " C°";
   /**
    * x of the vertical divider, fixed at construction. The right half, from centerX to width,
    * holds the direction text, the icon and the wind speed; width 240 gives 120.
    */
   int centerX;
   /**
    * Placeholder digit shown in the range and in the upper-left cell when no record exists for the
    * date.
    */
   private String emptyText = "0";
   private Decal animation;
   /**
    * One buffer is shared by every text cell in paint and is cleared before each cell is built, so
    * the cells must be drawn in order.
    */
   private StringBuffer textBuffer;
   /**
    * Holds the data set, the current date and the start and end bounds; it is also the lock that
    * paint and the date setters take.
    */
   private final ForecastHolder state = new ForecastHolder(this);
   /**
    * Optional; when set, it gets refreshPanelTime after each day step and showChart on FIRE.
    */
   WeatherScreen handler;

   public WeatherDetailView(Widget screen, int x, int y, int viewWidth, int viewHeight) {
      super(null, 0, y, viewWidth, viewHeight);
      this.textBuffer = new StringBuffer();
      // width is read after super has stored it, so centerX follows the width passed in; viewWidth
      // 176 gives 88.
      this.centerX = this.width >> 1;
   }

   /**
    * Returns false and draws nothing until both a data set and a date are present. It holds the
    * holder lock for the whole draw, so the date can't change part way through.
    */
   public final boolean paint() {
      synchronized(this.state) {
         if (this.state.fromDate == null || this.state.forecast == null) {
            return false;
         }

         // May be null for a date without data; each cell then falls back to a placeholder or
         // leaves its text out.
         ForecastRecord2 record = this.state.forecast.findSummaryFor(this.state.fromDate);
         if (this.chartTop == -1) {
            this.chartTop = this.height >> 1;
         }

         String summaryText = null;
         Image conditionImage = null;
         Image precipImage = null;
         String valueText = null;
         Image valueImage = null;
         boolean isWeather = false;
         if (record != null) {
            isWeather = record instanceof WeatherRecord;
            String conditionText = record.conditionText;
            this.graphics.setFont(this.titleFont);
            this.graphics.setColor(0);
            if (conditionText != null) {
               this.graphics.drawText(conditionText, this.textX, this.chartTop - this.labelFont.getHeight() - this.spacing, this.width - this.textX, this.height, true);
            }

            // The right-half icon comes from the record's windIcon through ImageCache. The
            // precipitation, barometer and UV icons are static images shared through
            // ForecastRecord2.
            conditionImage = ImageCache.loadImage(record.windIcon, 2);
            precipImage = ForecastRecord2.precipIcon;
            if (isWeather) {
               valueImage = ForecastRecord2.barometerIcon;
               // -1000 marks an absent value here as in the other fields, so the cell shows "?"
               // instead of a number.
               if (((WeatherRecord)record).pressure != -1000.0D) {
                  valueText = Double.toString(((WeatherRecord)record).pressure);
               } else {
                  valueText = "?";
               }
            } else {
               valueImage = ForecastRecord2.uvIcon;
               if (((UvLevel)record).uvIndex != -1000) {
                  valueText = Integer.toString(((UvLevel)record).uvIndex);
               } else {
                  valueText = "?";
               }
            }

            summaryText = record.windDirectionCode;
         }

         this.graphics.setColor(0);
         int headerY = 0;
         // Only the UV layout draws a localized label with a range below it at the top right. The
         // weather layout puts its rows at topOffset + topPadding.
         if (!isWeather) {
            String headerLabel = LocalizedStrings.localize("nf");
            this.graphics.setFont(this.valueFont);
            // The label and the range below it are centred above chartTop; headerY is the range's
            // top. For example, chartTop 60 with two 16-pixel fonts gives (60 - 32) / 2 + 16 = 30.
            headerY = (this.chartTop - (this.valueFont.getHeight() + this.secondaryFont.getHeight()) >> 1) + this.valueFont.getHeight();
            this.graphics.drawString(headerLabel, this.width - this.valueFont.stringWidth(headerLabel) - this.marginRight, headerY - this.valueFont.getHeight());
         }

         // Without a record the range reads "0…0", built from emptyText.
         this.textBuffer.setLength(0);
         if (record != null) {
            if (!isWeather) {
               // The range reads low…high.
               if (((UvLevel)record).lowTemp != -1000 && ((UvLevel)record).highTemp != -1000) {
                  this.textBuffer.append(Integer.toString(((UvLevel)record).lowTemp));
                  this.textBuffer.append("…");
                  this.textBuffer.append(Integer.toString(((UvLevel)record).highTemp));
                  this.textBuffer.append(this.temperatureUnit);
               }
            } else {
               // Mode 1 shows temperature (°F), any other mode shows altTemperature (°C).
               // The unit is appended even when the value is absent.
               if (WeatherStore.getUnitsMode() == 1) {
                  if (((WeatherRecord)record).temperature != -1000) {
                     this.textBuffer.append(((WeatherRecord)record).temperature);
                  }
               } else if (((WeatherRecord)record).altTemperature != -1000) {
                  this.textBuffer.append(((WeatherRecord)record).altTemperature);
               }

               this.textBuffer.append(this.temperatureUnit);
            }
         } else {
            this.textBuffer.append(this.emptyText);
            this.textBuffer.append("…");
            this.textBuffer.append(this.emptyText);
         }

         this.graphics.setFont(this.secondaryFont);
         this.graphics.setColor(0);
         int valueY;
         // The UV range sits at the header's computed baseline, and the weather temperature sits
         // at the top padding.
         if (!isWeather) {
            valueY = headerY;
         } else {
            valueY = this.topOffset + this.topPadding;
         }

         // Right-aligned: x = width - text width - marginRight; width 240 with a 50-pixel text and
         // margin 3 gives x 187.
         this.graphics.drawBuffer(this.textBuffer, this.width - this.secondaryFont.bufferWidth(this.textBuffer) - this.marginRight, valueY);
         // Weather records add a second block under the temperature, a localized label and then
         // the windChill…heatIndex range, stacked by the heights of the fonts above them.
         if (isWeather) {
            this.graphics.setColor(0);
            this.graphics.setFont(this.valueFont);
            String rangeLabel = LocalizedStrings.localize("fe");
            this.graphics.drawString(rangeLabel, this.width - this.valueFont.stringWidth(rangeLabel) - this.marginRight, this.topOffset + this.topPadding + this.secondaryFont.getHeight());
            if (record != null && ((WeatherRecord)record).windChill != -1000 && ((WeatherRecord)record).heatIndex != -1000) {
               this.textBuffer.setLength(0);
               this.textBuffer.append(Integer.toString(((WeatherRecord)record).windChill));
               this.textBuffer.append("…");
               this.textBuffer.append(Integer.toString(((WeatherRecord)record).heatIndex));
               this.textBuffer.append(this.temperatureUnit);
            }

            this.graphics.setFont(this.unitFont);
            this.graphics.setColor(0);
            this.graphics.drawBuffer(this.textBuffer, this.width - this.unitFont.bufferWidth(this.textBuffer) - this.marginRight, this.topOffset + this.topPadding + this.secondaryFont.getHeight() + this.valueFont.getHeight());
         }

         // Half of the area below chartTop. The subtraction binds before the shift, so height 120
         // with chartTop 60 gives 30, and the left column's divider sits at y 90.
         int halfHeight = this.height - this.chartTop >> 1;
         this.graphics.setColor(0);
         // The top line runs one pixel past both edges. The next line splits only the left column,
         // and the vertical line runs from chartTop to the bottom.
         this.graphics.drawLine(-1, this.chartTop, this.width + 1, this.chartTop);
         this.graphics.drawLine(-1, this.chartTop + halfHeight, this.centerX - 1, this.chartTop + halfHeight);
         this.graphics.drawLine(this.centerX, this.chartTop, this.centerX, this.height);
         this.graphics.setFont(this.smallFont);
         this.graphics.setColor(0);
         String leftLabel;
         if (isWeather) {
            leftLabel = LocalizedStrings.localize("de");
         } else {
            leftLabel = LocalizedStrings.localize("fg");
         }

         // Upper-left cell: its label sits just under chartTop, and its value sits above the left
         // divider at chartTop + halfHeight - textOffset - label font height.
         this.graphics.drawString(leftLabel, this.marginLeft, this.chartTop + this.textOffset);
         this.graphics.setFont(this.labelFont);
         this.graphics.setColor(0);
         this.textBuffer.setLength(0);
         if (record != null) {
            // With a record, valueText is a number or "?". The pressure gets a space and then
            // pressureUnit, which itself starts with a space, e.g. "755.0  mmHg". The UV value
            // gets its description after a space when one exists.
            if (valueText != null && !valueText.equals("")) {
               if (isWeather) {
                  this.textBuffer.append(valueText);
                  this.textBuffer.append(' ');
                  this.textBuffer.append(this.pressureUnit);
               } else {
                  this.textBuffer.append(valueText);
                  if (((UvLevel)record).uvDescription != null) {
                     this.textBuffer.append(' ');
                     this.textBuffer.append(((UvLevel)record).uvDescription);
                  }
               }
            }
         } else {
            // No record: the cell shows only the placeholder digit.
            this.textBuffer.append(this.emptyText);
         }

         this.graphics.drawBuffer(this.textBuffer, this.marginLeft, this.chartTop + halfHeight - this.textOffset - this.labelFont.getHeight());
         if (valueImage != null) {
            // x and y give the image's top-left corner.
            this.graphics.drawImage(valueImage, this.centerX - valueImage.getWidth() - this.imageMargin, this.chartTop + this.imageOffsetY, Graphics.TOP | Graphics.LEFT);
         }

         this.graphics.setFont(this.smallFont);
         this.graphics.setColor(0);
         String humidityLabel = LocalizedStrings.localize("ke");
         // Lower-left cell: a localized label under the left divider, with the humidity text
         // placed near the bottom of the view.
         this.graphics.drawString(humidityLabel, this.marginLeft, this.chartTop + halfHeight + this.textOffset);
         this.graphics.setFont(this.labelFont);
         this.graphics.setColor(0);
         this.textBuffer.setLength(0);
         if (record != null) {
            // The lower-left cell shows the humidity followed by its unit, or "?" when it is
            // absent.
            if (record.humidity != -1000) {
               this.textBuffer.append(Integer.toString(record.humidity));
            } else {
               this.textBuffer.append('?');
            }

            this.textBuffer.append(" ");
            this.textBuffer.append(this.humidityUnit);
         }

         this.graphics.drawBuffer(this.textBuffer, this.marginLeft, this.height - this.smallFont.getHeight() - this.textOffset);
         if (precipImage != null) {
            // The precipitation icon is right-aligned against centerX less imageMargin, one cell
            // lower than the value icon.
            this.graphics.drawImage(precipImage, this.centerX - precipImage.getWidth() - this.imageMargin, this.chartTop + halfHeight + this.imageOffsetY, Graphics.TOP | Graphics.LEFT);
         }

         if (this.labelY == -1) {
            this.labelY = (this.height - this.chartTop >> 1) - (this.smallFont.getHeight() + this.labelFont.getHeight() >> 1);
         }

         this.graphics.setFont(this.smallFont);
         this.graphics.setColor(0);
         // The prefix and the record's windDirectionCode are centred in the right half: x =
         // centerX + (width - centerX - text width) / 2. With width 240, centerX 120 and a
         // 60-pixel text, x is 150.
         String summaryPrefix = LocalizedStrings.localize("jg");
         if (summaryText != null) {
            this.textBuffer.setLength(0);
            this.textBuffer.append(summaryPrefix);
            this.textBuffer.append(' ');
            this.textBuffer.append(summaryText);
            int textWidth = this.smallFont.bufferWidth(this.textBuffer);
            int centeredX = this.centerX + (this.width - this.centerX - textWidth >> 1);
            this.graphics.drawBuffer(this.textBuffer, centeredX, this.chartTop + this.labelOffset);
         }

         // The icon is centred horizontally in the right half and vertically on the left divider's
         // y.
         if (conditionImage != null) {
            this.graphics.drawImage(conditionImage, this.centerX + (this.width - this.centerX - conditionImage.getWidth() >> 1), this.chartTop + halfHeight - (conditionImage.getHeight() >> 1), Graphics.TOP | Graphics.LEFT);
         }

         this.graphics.setFont(this.labelFont);
         this.graphics.setColor(0);
         this.textBuffer.setLength(0);
         // Wind speed, or "?" if absent or without a record. Weather records add the gust in
         // parentheses, e.g. speed 5 and gust 9 give "5  (9) m/s".
         if (record != null && record.windSpeed != -1000) {
            this.textBuffer.append(Integer.toString(record.windSpeed));
            this.textBuffer.append(" ");
         } else {
            this.textBuffer.append('?');
            this.textBuffer.append(' ');
         }

         if (record != null && isWeather && ((WeatherRecord)record).gust != -1000) {
            this.textBuffer.append(' ');
            this.textBuffer.append('(');
            this.textBuffer.append(Integer.toString(((WeatherRecord)record).gust));
            this.textBuffer.append(')');
            this.textBuffer.append(' ');
         }

         this.textBuffer.append(this.windUnit);
         // Centred in the right half, with its bottom labelOffset + 1 pixels above the view's
         // bottom.
         this.graphics.drawBuffer(this.textBuffer, this.centerX + (this.width - this.centerX - this.labelFont.bufferWidth(this.textBuffer) >> 1), this.height - this.labelOffset - 1 - this.labelFont.getHeight());
         return true;
      }
   }

   /**
    * Rebinds the animated icon to the record for the current date, using the record's iconPath and
    * ImageCache with 6. If the image can't be loaded or there is no record, the Decal is stopped
    * and detached. Otherwise the existing one is reused or a new one is created at iconX,
    * topOffset + iconY. The Decal is started only when startAnimation is set and the Decal is
    * still attached to this view. Callers hold the holder lock.
    */
   private void updateImage(boolean startAnimation) {
      if (this.state.forecast != null) {
         ForecastRecord2 record = this.state.forecast.findSummaryFor(this.state.fromDate);
         // Looks up the record for the current date. A record without an icon path leaves the
         // current animation untouched.
         if (record != null) {
            if (record.iconPath == null) {
               return;
            }

            Image image = ImageCache.loadImage(record.iconPath, 6);
            if (image == null) {
               if (this.animation != null) {
                  this.animation.stop();
                  this.animation.setScreen(null);
               }

               return;
            }

            // The existing Decal is reused and only rebound to the new image.
            if (this.animation != null) {
               this.animation.stop();
               this.animation.setImage(image, 50, 50, 0, 4);
               this.animation.setScreen(this);
            } else {
               this.animation = new Decal(this, this.iconX, this.topOffset + this.iconY, image, 50, 50, 0, 4, false);
            }
         } else if (this.animation != null) {
            this.animation.stop();
            this.animation.setScreen(null);
         }

         // getScreen() == this filters out a Decal that an earlier call detached with
         // setScreen(null).
         if (startAnimation && this.animation != null && this.animation.getScreen() == this) {
            this.animation.start();
            return;
         }
      }

   }

   /**
    * Stores the data set under the lock, then picks the date. With useSummaryDate and a summary,
    * the exact summary time is used. Otherwise only the day, month and year of date are copied.
    * When useSummaryDate is true, dataSet must not be null, since its summary is read. Then the
    * attached animation is started.
    */
   public final void setDataSource(DataSet dataSet, CivilDate date, boolean useSummaryDate) {
      synchronized(this.state) {
         this.state.forecast = dataSet;
      }

      if (useSummaryDate && this.state.forecast.summary != null) {
         this.setDate(this.state.forecast.summary.time, false, true);
      } else {
         this.setDate(date, false, false);
      }

      if (this.animation != null && this.animation.getScreen() == this) {
         this.animation.start();
      }

   }

   /**
    * Compares exact millisecond times, so it is true only when fromDate holds the summary time, as
    * set by setDataSource with useSummaryDate or by a LEFT wrap.
    */
   public final boolean isToday() {
      if (this.state.forecast != null && this.state.forecast.summary != null) {
         return this.state.fromDate.getTime() == this.state.forecast.summary.time.getTime();
      } else {
         return false;
      }
   }

   /**
    * Creates fromDate on first use and then changes that same object in place. Any reference
    * returned by getDate therefore follows later date changes.
    */
   public final void setDate(CivilDate date, boolean startAnimation, boolean exactTime) {
      synchronized(this.state) {
         if (this.state.fromDate == null) {
            this.state.fromDate = new CivilDate(0L);
         }

         if (exactTime) {
            this.state.fromDate.setTime(date.getTime());
         } else {
            this.state.fromDate.setDate(date.getDayOfMonth(), date.getMonth(), date.getYear());
         }

         this.updateImage(startAnimation);
      }
   }

   /**
    * Returns the shared date object, which later setDate calls and key steps change in place.
    */
   public final CivilDate getDate() {
      synchronized(this.state) {
         return this.state.fromDate;
      }
   }

   /**
    * Upper bound checked by RIGHT; null means no bound.
    */
   public final void setMaxDate(CivilDate date) {
      synchronized(this.state) {
         this.state.endDate = date;
      }
   }

   /**
    * Lower bound checked by LEFT, which also uses it as the target when RIGHT leaves the summary
    * date; null means no bound.
    */
   public final void setMinDate(CivilDate date) {
      synchronized(this.state) {
         this.state.startDate = date;
      }
   }

   public final void setValueFont(Font font) {
      this.valueFont = font;
   }

   public final void setTopOffset(int value) {
      this.topOffset = 0;
   }

   public final void setImageMargin(int value) {
      this.imageMargin = 2;
   }

   public final void setMarginLeft(int value) {
      this.marginLeft = value;
   }

   public final void setChartTop(int value) {
      this.chartTop = value;
   }

   public final void setIconX(int value) {
      this.iconX = 15;
   }

   public final void setIconY(int value) {
      this.iconY = 10;
   }

   public final void setTopPadding(int value) {
      this.topPadding = 0;
   }

   public final void setSpacing(int value) {
      this.spacing = 0;
   }

   public final void setUnitFont(Font font) {
      this.unitFont = font;
   }

   public final void setSecondaryFont(Font font) {
      this.secondaryFont = font;
   }

   public final void setWindUnit(String unit) {
      this.windUnit = unit;
   }

   public final void setPressureUnit(String unit) {
      this.pressureUnit = unit;
   }

   public final void setTemperatureUnit(String unit) {
      this.temperatureUnit = unit;
   }

   public final boolean handlePressed(int keyCode, int gameAction) {
      // Key presses go through the same navigation as handleKey.
      return this.handleKey(keyCode, gameAction);
   }

   public final boolean handleKey(int keyCode, int gameAction) {
      if (this.state.forecast != null && this.state.fromDate != null) {
         // Handled moves return false. Blocked moves, unknown game actions and a view without data
         // or date return true.
         switch(gameAction) {
         // LEFT: previous day, wrapping to the summary day before the first day
         case Canvas.LEFT:
            synchronized(this.state) {
               boolean jumped = false;
               // If one day back would fall before startDate, the date jumps to the summary time
               // instead. For example, with startDate and fromDate both on day 10 at midnight, day
               // 9 is earlier, so it jumps. Without a summary the move is blocked and the date
               // stays.
               if (this.state.startDate != null && this.state.startDate.getTime() > this.state.fromDate.getTime() - 86400000L) {
                  if (this.state.forecast.summary == null) {
                     return true;
                  }

                  this.state.fromDate.setTime(this.state.forecast.summary.time.getTime());
                  jumped = true;
               }

               if (!jumped) {
                  this.state.fromDate.setTime(this.state.fromDate.getTime() - 86400000L);
               }

               // Rebinds the icon for the new date and restarts its animation.
               this.updateImage(true);
            }

            // The handler is notified and the view redrawn only after the lock is released.
            if (this.handler != null) {
               this.handler.refreshPanelTime();
            }

            this.redraw();
            return false;
         // RIGHT: next day, from the summary day back to the first day
         case Canvas.RIGHT:
            synchronized(this.state) {
               // Blocked when the next day would be later than endDate; e.g. endDate day 12 with
               // fromDate day 12 stops the move.
               if (this.state.endDate != null && this.state.endDate.getTime() < this.state.fromDate.getTime() + 86400000L) {
                  return true;
               }

               // Stepping right from the summary date goes back to startDate, which undoes the
               // LEFT wrap.
               if (this.state.forecast.summary != null && this.state.startDate != null && this.state.forecast.summary.time.getTime() == this.state.fromDate.getTime()) {
                  this.state.fromDate.setTime(this.state.startDate.getTime());
               } else {
                  this.state.fromDate.setTime(this.state.fromDate.getTime() + 86400000L);
               }

               this.updateImage(true);
            }

            if (this.handler != null) {
               this.handler.refreshPanelTime();
            }

            this.redraw();
            return false;
         // FIRE
         case Canvas.FIRE:
            if (this.handler != null) {
               // FIRE only forwards to the handler; the date and the drawing stay unchanged.
               this.handler.showChart();
            }

            return false;
         default:
            return true;
         }
      }

      return true;
   }

   /**
    * Starts or stops the icon animation, if one exists, without checking whether it is still
    * attached to this view.
    */
   protected final void setAnimating(boolean animate) {
      if (this.animation != null) {
         if (animate) {
            this.animation.start();
            return;
         }

         this.animation.stop();
      }

   }
}

/*
 * Keeps the application's settings, city list and cached forecasts in static fields and persists
 * them to three record stores: one for the version, one for the settings and city list, and one
 * for the forecasts, each as a single record. loadState calls checkVersion first, which wipes all
 * three stores when the stored version differs from appVersion. It then reads the settings back in
 * the order saveState writes them, or falls back to defaults. loadForecasts and saveForecasts do
 * the same for the forecast list, and getForecasts prunes stale entries before handing the list
 * out. Most accessors are synchronized on the class, so they share one lock with the load and save
 * methods.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class WeatherStore {
   /**
    * Milliseconds of the last update. loadState shifts it when the clock offset has changed, and
    * setForecastTime sets it together with forecastTime.
    */
   protected static long lastUpdateTime = -1L;
   private static String userId;
   private static String idPrefix = "HWIJ-";
   private static int languageIndex = 0;
   private static int lastForecastId = 0;
   private static TextPair location;
   private static int unitsMode = 1;
   private static int windUnit = 1;
   private static int pressureUnit = 2;
   private static String appVersion;
   private static int viewMode = 0;
   private static int updateMode = 2;
   private static int updateOption = 0;
   protected static int screenWidth = 176;
   protected static int screenHeight = 220;
   /**
    * Offset read back from the state record, kept only so it can be compared with the offset in
    * force now.
    */
   private static long savedTimeZoneOffset = 0L;
   /**
    * City list of LocalizedString entries, saved after the settings in the state record. It starts
    * with capacity 2 and grows by 2.
    */
   private static Vector locations = new Vector(2, 2);
   /**
    * Forecasts as DataSet entries. The list is null until loaded or set, and every failed load
    * resets it to null.
    */
   private static Vector forecasts;
   private static boolean dirty;
   private static boolean autoRefresh;
   private static long forecastTime = 0L;

   public static synchronized void resetIdPrefix() {
      idPrefix = "HWIJ-";
   }

   public static synchronized String getUserId() {
      return userId;
   }

   public static synchronized String getIdPrefix() {
      return idPrefix;
   }

   public static synchronized void selectLanguage(int index) {
      // Choosing the current index again leaves the language and fonts untouched.
      if (index != languageIndex) {
         languageIndex = index;
         LocalizedStrings.setLanguage(LocalizedStrings.getLanguages()[index]);
         app.ui.text.FontFactory.reset();
      }

   }

   public static synchronized int getLanguageIndex() {
      return languageIndex;
   }

   public static synchronized int getUpdateOption() {
      return updateOption;
   }

   public static synchronized int getUpdateMode() {
      return updateMode;
   }

   public static void setUpdateMode(int mode) {
      updateMode = mode;
   }

   public static void setUpdateOption(int option) {
      updateOption = option;
   }

   public static synchronized void setUserId(String id, boolean hashImei) {
      userId = id;
      // The id is kept as given when it equals "shddNoImei" or when hashImei is false. Otherwise
      // it is replaced by the decimal text of its hash code.
      if (!id.equals("shddNoImei") && hashImei) {
         // negative hash codes are shifted into the positive range
         long hash;
         // 4294967294 is added to any negative hash, so a hash of -1 is stored as "4294967293".
         if ((hash = (long)id.hashCode()) < 0L) {
            long offset = 4294967294L;
            hash += offset;
         }

         userId = String.valueOf(hash);
      }

   }

   public static synchronized void setIdPrefix(String prefix) {
      idPrefix = prefix;
   }

   public static synchronized int getLastForecastId() {
      return lastForecastId;
   }

   public static synchronized void setLastForecastId(int id) {
      lastForecastId = id;
   }

   public static synchronized TextPair getLocation() {
      return location;
   }

   public static synchronized void setLocation(TextPair value) {
      location = value;
   }

   public static synchronized int getViewMode() {
      return viewMode;
   }

   public static synchronized void setViewMode(int mode) {
      viewMode = mode;
   }

   public static synchronized int getUnitsMode() {
      return unitsMode;
   }

   public static synchronized void setUnitsMode(int mode) {
      unitsMode = mode;
   }

   public static synchronized int getWindUnit() {
      return windUnit;
   }

   public static synchronized void setWindUnit(int unit) {
      windUnit = unit;
   }

   public static synchronized int getPressureUnit() {
      return pressureUnit;
   }

   public static synchronized void setPressureUnit(int unit) {
      pressureUnit = unit;
   }

   public static synchronized String getAppVersion() {
      return appVersion;
   }

   public static synchronized void setAppVersion(String version) {
      appVersion = version;
   }

   /**
    * The field order written here must match the reads in loadState, so a change to one needs the
    * same change to the other.
    */
   public static synchronized void saveState() {
      RecordStore store = null;

      try {
         store = RecordStore.openRecordStore("shddGisMeteoState", true);
         ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
         DataOutputStream out = new DataOutputStream(byteStream);
         // Written first so that loadState can compare it with the offset in force when it runs.
         out.writeLong(CivilDate.getTimeZoneOffset());
         out.writeUTF(userId);
         out.writeUTF(idPrefix);
         out.writeInt(languageIndex);
         out.writeInt(lastForecastId);
         // Two empty strings stand for no location, which keeps the record layout fixed. loadState
         // treats an empty title as no location.
         if (location != null) {
            out.writeUTF(location.title);
            out.writeUTF(location.text);
         } else {
            out.writeUTF("");
            out.writeUTF("");
         }

         out.writeInt(viewMode);
         out.writeInt(unitsMode);
         out.writeInt(windUnit);
         out.writeInt(pressureUnit);
         out.writeInt(updateMode);
         out.writeInt(updateOption);
         out.writeLong(lastUpdateTime);
         out.writeBoolean(dirty);
         out.writeLong(forecastTime);
         out.writeBoolean(autoRefresh);
         // The count goes before the entries so that loadState knows how many LocalizedString
         // records to read.
         out.writeInt(locations.size());

         for(int i = 0; i < locations.size(); ++i) {
            getLocationAt(i).write(out);
         }

         byte[] data = byteStream.toByteArray();
         out.close();
         byteStream.close();
         // The whole state is one record. Record 1 is overwritten when the store has any records;
         // otherwise the data is added as the store's first record, which gets id 1.
         if (store.getNumRecords() > 0) {
            store.setRecord(1, data, 0, data.length);
         } else {
            store.addRecord(data, 0, data.length);
         }

         try {
            byteStream.close();
            return;
         } catch (IOException ex) {
            ex.printStackTrace();
            return;
         }
      } catch (RecordStoreException ex) {
         ex.printStackTrace();
         return;
      } catch (IOException ex) {
         ex.printStackTrace();
         return;
      } finally {
         if (store != null) {
            try {
               store.closeRecordStore();
            } catch (RecordStoreException ex) {
               ex.printStackTrace();
            }
         }

      }
   }

   /**
    * checkVersion runs first and may delete every store, so appVersion must already be set. When
    * the state store is missing, the store stays null and the finally block falls back to
    * initDefaults.
    */
   public static synchronized void loadState() {
      checkVersion();
      RecordStore store = null;

      try {
         store = RecordStore.openRecordStore("shddGisMeteoState", false);
         // Only record 1 is read, because saveState writes everything there.
         ByteArrayInputStream byteStream = new ByteArrayInputStream(store.getRecord(1));
         DataInputStream in = new DataInputStream(byteStream);
         savedTimeZoneOffset = in.readLong();
         // shift the stored update time when the clock offset has changed since saving
         long timeShift = 0L;
         // A saved offset of 0 means no shift. For example, a saved offset of 10800000 and a
         // current one of 7200000 give a shift of 3600000, which is added to lastUpdateTime.
         if (CivilDate.getTimeZoneOffset() != savedTimeZoneOffset && savedTimeZoneOffset != 0L) {
            timeShift = savedTimeZoneOffset - CivilDate.getTimeZoneOffset();
         }

         userId = in.readUTF();
         idPrefix = in.readUTF();
         languageIndex = in.readInt();
         // This needs languageIndex to be a valid language index. If it is not, the resulting
         // exception lands in the catch-all branch below.
         LocalizedStrings.setLanguage(LocalizedStrings.getLanguages()[languageIndex]);
         lastForecastId = in.readInt();
         String title;
         // With an empty title, the paired text is still read and dropped to stay aligned with the
         // fields after it. location then keeps whatever value it already had.
         if (!(title = in.readUTF()).equals("")) {
            location = new TextPair();
            location.title = title;
            location.text = in.readUTF();
         } else {
            in.readUTF();
         }

         viewMode = in.readInt();
         unitsMode = in.readInt();
         windUnit = in.readInt();
         pressureUnit = in.readInt();
         updateMode = in.readInt();
         updateOption = in.readInt();
         lastUpdateTime = in.readLong() + timeShift;
         dirty = in.readBoolean();
         forecastTime = in.readLong();
         autoRefresh = in.readBoolean();
         int count = in.readInt();
         // Clears the list so that the loaded cities replace those already held instead of being
         // appended.
         locations.removeAllElements();

         for(int i = 0; i < count; ++i) {
            addLocation(LocalizedString.read(in));
         }

         in.close();
         byteStream.close();
         return;
      } catch (RecordStoreNotFoundException ex) {
         ex.printStackTrace();
      } catch (RecordStoreException ex) {
         ex.printStackTrace();
         return;
      } catch (IOException ex) {
         // A short or broken record stops reading midway. Fields read so far keep their new
         // values, the rest keep their old ones, and no defaults are applied.
         ex.printStackTrace();
         return;
      } catch (Exception ex) {
         locations = new Vector(2, 2);
         initDefaults();
         ex.printStackTrace();
         return;
      } finally {
         if (store != null) {
            try {
               store.closeRecordStore();
            } catch (RecordStoreException ex) {
               ex.printStackTrace();
            }
         } else {
            initDefaults();
         }

      }
   }

   /**
    * Picks the index of the detected locale's language by comparing ids. languageIndex stays
    * unchanged when no id matches. It then appends three cities to whatever the list holds, sets
    * lastForecastId to -1, marks the city list changed and turns on automatic refresh.
    */
   private static void initDefaults() {
      LocalizedStrings.detectLocale();

      for(int i = 0; i < LocalizedStrings.getLanguages().length; ++i) {
         if (LocalizedStrings.getLanguages()[i].getId() == LocalizedStrings.getCurrentLanguage().getId()) {
            languageIndex = i;
            break;
         }
      }

      LocalizedString moscow = new LocalizedString();
      moscow.addString("Moscow", "en");
      moscow.cityId = "RSXX0063";
      LocalizedString london = new LocalizedString();
      london.addString("London", "en");
      london.cityId = "UKXX0085";
      LocalizedString newYork = new LocalizedString();
      newYork.addString("New York", "en");
      newYork.cityId = "USNY0996";
      locations.addElement(moscow);
      locations.addElement(london);
      locations.addElement(newYork);
      lastForecastId = -1;
      String imei;
      // The device id goes through setUserId with hashing on, so it is stored as a hash unless it
      // equals "shddNoImei".
      setUserId(imei = DeviceId.getImei(), true);
      dirty = true;
      autoRefresh = true;
   }

   public static synchronized Vector getForecasts() {
      // Prunes in place, so callers get the same Vector already trimmed.
      pruneForecasts();
      return forecasts;
   }

   public static synchronized void setForecasts(Vector value) {
      forecasts = value;
   }

   public static synchronized boolean isAutoRefresh() {
      return autoRefresh;
   }

   public static synchronized void setAutoRefresh(boolean value) {
      autoRefresh = value;
   }

   public static Vector getLocations() {
      // Returns the live list itself without taking the class lock, so changes to it show up
      // directly in what saveState writes.
      return locations;
   }

   public static synchronized void addLocation(LocalizedString location) {
      // No check is made against existing ids, so the same city can be added twice.
      locations.addElement(location);
   }

   public static synchronized void removeLocation(int index) {
      locations.removeElementAt(index);
   }

   public static synchronized LocalizedString getLocationAt(int index) {
      return (LocalizedString)locations.elementAt(index);
   }

   public static synchronized DataSet getForecastAt(int index) {
      return (DataSet)forecasts.elementAt(index);
   }

   /**
    * Returns the first forecast whose location id matches, or null when there are none.
    */
   public static synchronized DataSet findForecast(String cityId) {
      if (forecasts == null) {
         return null;
      } else {
         for(int i = 0; i < forecasts.size(); ++i) {
            DataSet forecast = (DataSet)forecasts.elementAt(i);
            if (forecast.metadata.cityId.equals(cityId)) {
               return forecast;
            }
         }

         return null;
      }
   }

   /**
    * Only the first forecast with a matching location id is removed.
    */
   public static synchronized void removeForecast(String cityId) {
      if (forecasts == null) {
         return;
      }

      for(int i = 0; i < forecasts.size(); ++i) {
         DataSet forecast = (DataSet)forecasts.elementAt(i);
         if (forecast.metadata.cityId.equals(cityId)) {
            forecasts.removeElementAt(i);
            break;
         }
      }

   }

   public static synchronized void loadForecasts() {
      RecordStore store = null;

      try {
         // Opens without creating the store, so a missing store ends in the not-found branch and
         // leaves forecasts null.
         store = RecordStore.openRecordStore("shddGisMeteoForecast", false);
         ByteArrayInputStream byteStream = new ByteArrayInputStream(store.getRecord(1));
         DataInputStream in = new DataInputStream(byteStream);
         int count = in.readInt();
         // An existing Vector is reused: setSize grows or shrinks it to count, and each slot is
         // then overwritten in order.
         if (forecasts == null) {
            forecasts = new Vector(count);
         }

         forecasts.setSize(count);

         for(int i = 0; i < count; ++i) {
            DataSet forecast = DataSet.read(in);
            forecasts.setElementAt(forecast, i);
         }

         in.close();
         byteStream.close();
         return;
      } catch (RecordStoreNotFoundException ex) {
         ex.printStackTrace();
         forecasts = null;
         return;
      } catch (RecordStoreException ex) {
         ex.printStackTrace();
         forecasts = null;
         return;
      } catch (IOException ex) {
         ex.printStackTrace();
         forecasts = null;
         return;
      } catch (Exception ex) {
         ex.printStackTrace();
         forecasts = null;
         return;
      } finally {
         if (store != null) {
            try {
               store.closeRecordStore();
            } catch (RecordStoreException ex) {
               ex.printStackTrace();
            }
         }

      }
   }

   public static synchronized long getForecastTime() {
      return forecastTime;
   }

   /**
    * The time of the last update: the schedulers read it as lastUpdateTime.
    */
   public static synchronized void setForecastTime(long time) {
      forecastTime = time;
      lastUpdateTime = time;
   }

   public static synchronized void saveForecasts() {
      RecordStore store = null;
      // With no forecasts nothing is written, so the record from the last save stays as it was.
      if (forecasts == null) {
         return;
      } else {
         try {
            store = RecordStore.openRecordStore("shddGisMeteoForecast", true);
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(byteStream);
            int count = forecasts.size();
            out.writeInt(count);

            for(int i = 0; i < count; ++i) {
               // getForecastAt takes the class lock, which this thread already holds.
               getForecastAt(i).write(out);
            }

            byte[] data = byteStream.toByteArray();
            out.close();
            byteStream.close();
            if (store.getNumRecords() > 0) {
               store.setRecord(1, data, 0, data.length);
            } else {
               store.addRecord(data, 0, data.length);
            }

            try {
               byteStream.close();
               return;
            } catch (IOException ex) {
               ex.printStackTrace();
               return;
            }
         } catch (RecordStoreException ex) {
            ex.printStackTrace();
            return;
         } catch (IOException ex) {
            ex.printStackTrace();
            return;
         } finally {
            if (store != null) {
               try {
                  store.closeRecordStore();
               } catch (RecordStoreException ex) {
                  ex.printStackTrace();
               }
            }

         }
      }
   }

   /**
    * Returns early only when record 1 of the version store holds exactly appVersion. A missing or
    * empty store, an unreadable record or a different version all fall through to the wipe below.
    */
   private static synchronized void checkVersion() {
      RecordStore store = null;

      try {
         store = RecordStore.openRecordStore("shddGisMeteoVersion", false);
         if (store.getNumRecords() > 0) {
            byte[] record = store.getRecord(1);
            ByteArrayInputStream byteStream = new ByteArrayInputStream(record);
            DataInputStream in = new DataInputStream(byteStream);
            String storedVersion = in.readUTF();
            if (appVersion.equals(storedVersion)) {
               in.close();
               byteStream.close();
               return;
            }

            in.close();
            byteStream.close();
         }
      } catch (RecordStoreException ex) {
         ex.printStackTrace();
      } catch (IOException ex) {
         ex.printStackTrace();
      } catch (IllegalArgumentException ex) {
         ex.printStackTrace();
      } finally {
         // The version store is closed here, before the deletes below, because an open record
         // store cannot be deleted.
         if (store != null) {
            try {
               store.closeRecordStore();
            } catch (RecordStoreException ex) {
               ex.printStackTrace();
            }
         }

      }

      // missing, unreadable or outdated data: drop all stores and record the current version
      // Each store is deleted on its own, so one that is absent does not keep the others.
      String[] storeNames = { "shddGisMeteoVersion", "shddGisMeteoState", "shddGisMeteoForecast" };
      for (int i = 0; i < storeNames.length; ++i) {
         try {
            RecordStore.deleteRecordStore(storeNames[i]);
         } catch (RecordStoreException ex) {
            ex.printStackTrace();
         } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
         }
      }

      try {
         // The freshly created store gets the current version as its first record, so the next
         // check matches.
         store = RecordStore.openRecordStore("shddGisMeteoVersion", true);
         ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
         DataOutputStream out = new DataOutputStream(byteStream);
         out.writeUTF(appVersion);
         byte[] data = byteStream.toByteArray();
         out.close();
         byteStream.close();
         store.addRecord(data, 0, data.length);
         return;
      } catch (RecordStoreException ex) {
         ex.printStackTrace();
      } catch (IllegalArgumentException ex) {
         ex.printStackTrace();
      } catch (IOException ex) {
         ex.printStackTrace();
      } catch (Exception ex) {
         // An unexpected error here also drops the forecasts held in memory.
         forecasts = null;
         ex.printStackTrace();
      } finally {
         if (store != null) {
            try {
               store.closeRecordStore();
            } catch (RecordStoreException ex) {
               ex.printStackTrace();
            }
         }

      }

   }

   public static boolean isDirty() {
      return dirty;
   }

   /**
    * Sets the flag: true marks the city list as changed, false clears it.
    */
   public static void setDirty(boolean value) {
      dirty = value;
   }

   /**
    * Changes the DataSet objects in place, so the list that getForecasts returns reflects the
    * removals.
    */
   private static synchronized void pruneForecasts() {
      if (forecasts == null) {
         return;
      }

      CivilDate today = new CivilDate(System.currentTimeMillis());
      // today is rebuilt from its own day, month and year, and its time serves as the cutoff for
      // old quotes.
      today.setDate(today.getDayOfMonth(), today.getMonth(), today.getYear());

      for(int index = forecasts.size() - 1; index >= 0; --index) {
         boolean changed = false;
         DataSet forecast = (DataSet)forecasts.elementAt(index);
         // A summary 24 or more hours old is dropped, and it then no longer acts as a cutoff for
         // the quotes below.
         if (forecast.summary != null && forecast.summary.ageInHours() >= 24) {
            forecast.summary = null;
         }

         if (forecast.quotes != null) {
            for(int i = 0; i < forecast.quotes.size(); ++i) {
               UvLevel entry = (UvLevel)forecast.quotes.elementAt(i);
               // After each removal i is stepped back, so the element that slid into slot i is
               // checked too.
               if (entry.time.getTime() < today.getTime()) {
                  forecast.quotes.removeElementAt(i);
                  changed = true;
                  --i;
               } else if (entry.windSpeed == -1000 && entry.windDirectionCode.equals("") || entry.highTemp == -1000 || entry.lowTemp == -1000) {
                  forecast.quotes.removeElementAt(i);
                  changed = true;
                  --i;
               } else if (forecast.summary != null && entry.time.getTime() < forecast.summary.time.getTime()) {
                  forecast.quotes.removeElementAt(i);
                  changed = true;
                  --i;
               }
            }

            // The day range is recomputed only for forecasts that lost at least one quote.
            if (changed) {
               WeatherFetcher.computeDayRange(forecast);
            }
         }
      }

   }
}

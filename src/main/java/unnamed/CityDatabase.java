/*
 * Reads a city index resource and then, on request, one group of cities from the city data
 * resource, decoding the text through the shared decoder. loadIndex must run first: it loads the
 * decoder's table and fills cityGroups, whose data offsets and counts loadCities uses to seek into
 * the data and size its result. A city entry may reuse leading characters of the entry before it,
 * so a group's entries are decoded strictly in order. Both methods write their decoded text into
 * the same static textBuffer.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class CityDatabase {
   /**
    * Shared by both methods. Its table comes from loadIndex and must be loaded before any
    * decodeText call.
    */
   private static TextDecoder decoder = new TextDecoder();
   private static StringBuffer textBuffer = new StringBuffer();
   private static int groupCount = 0;
   protected static LocationEntry[] cityGroups;
   /**
    * Counts index entries whose text held '#'. Nothing here resets it, so each repeated load keeps
    * adding to the count.
    */
   static int splitCount;

   static {
      new LocalizedString();
      new StringBuffer();
      splitCount = 0;
   }

   static boolean loadIndex(String resourcePath, String name) {
      ImageCache.clearCache();
      app.ui.text.FontFactory.reset();
      DataInputStream stream = new DataInputStream(CityDatabase.class.getResourceAsStream(resourcePath));
      groupCount = 0;
      BitBuffer nameBuffer = new BitBuffer();
      BitBuffer tableBuffer = new BitBuffer();

      try {
         // The first short is read and discarded. After it come the table length, the table bytes,
         // the group count, and then one record per group.
         app.ui.text.StreamUtils.readShort(stream);
         int tableLength = app.ui.text.StreamUtils.readShort(stream);
         tableBuffer.allocate(tableLength);
         stream.readFully(tableBuffer.data, 0, tableLength);
         decoder.readTable(tableBuffer);
         groupCount = app.ui.text.StreamUtils.readShort(stream);
         cityGroups = new LocationEntry[groupCount];
         nameBuffer.allocate(50);

         for(int i = 0; i < groupCount; ++i) {
            // Each group record holds a one-byte length of the encoded name, the name bytes, an
            // int offset into the city data and a short city count.
            byte nameLength = stream.readByte();
            // The first entry uses the freshly made buffer, and each later one resets it before
            // its bytes are read in.
            if (i != 0) {
               nameBuffer.reset();
            }

            stream.readFully(nameBuffer.data, 0, nameLength);
            cityGroups[i] = new LocationEntry();
            cityGroups[i].dataOffset = app.ui.text.StreamUtils.readInt(stream);
            cityGroups[i].cityCount = app.ui.text.StreamUtils.readShort(stream);
            textBuffer.setLength(0);
            decoder.decodeText(nameBuffer, textBuffer, nameLength);
            // an entry may hold a second part after '#'
            String text = textBuffer.toString();
            int separator = text.indexOf('#');
            // Text before '#' becomes the name and text after it the code, and splitCount tallies
            // such entries.
            if (separator == -1) {
               cityGroups[i].name = textBuffer.toString();
            } else {
               ++splitCount;
               cityGroups[i].name = text.substring(0, separator);
               cityGroups[i].code = text.substring(separator + 1);
            }
         }

         stream.close();
         return true;
      } catch (IOException ex) {
         // On a read failure false is returned, and groupCount and cityGroups keep whatever was
         // set before the failure.
         return false;
      }
   }

   public static LocalizedString[] loadCities(int index) {
      // Returns null for any index past the loaded groups, including every index when loadIndex
      // has not run and groupCount is 0.
      if (index >= groupCount) {
         return null;
      } else {
         LocalizedString[] cities = new LocalizedString[cityGroups[index].cityCount];
         BitBuffer entryBuffer = new BitBuffer();
         entryBuffer.allocate(50);
         DataInputStream cityDataStream = new DataInputStream(cities.getClass().getResourceAsStream("/cityDB/CityDB.dat"));

         try {
            // skipBytes may skip fewer bytes than asked, so it is called until the group's offset
            // is reached. When it skips none, one byte is read instead; the end of data stops it.
            int left = cityGroups[index].dataOffset;
            while (left > 0) {
               int skipped = cityDataStream.skipBytes(left);
               if (skipped == 0) {
                  if (cityDataStream.read() < 0) {
                     break;
                  }
                  skipped = 1;
               }
               left -= skipped;
            }
         } catch (IOException ex) {
            ex.printStackTrace();
         }

         // Holds the previous decoded entry so that the next one can copy its shared prefix.
         String previousEntry = null;

         int i;
         try {
            for(i = 0; i < cityGroups[index].cityCount; ++i) {
               // upper 5 bits: characters shared with the previous entry, lower 11 bits: encoded length
               short header = (short)app.ui.text.StreamUtils.readShort(cityDataStream);
               if (i != 0) {
                  entryBuffer.reset();
               }

               // For example, header 0x1805 gives prefixLength 3 and 5 encoded bytes to read and
               // decode.
               int prefixLength = (header & 63488) >> 11 & 31;
               header &= 2047;
               textBuffer.setLength(0);
               cityDataStream.readFully(entryBuffer.data, 0, header);
               decoder.decodeText(entryBuffer, textBuffer, header);
               // The first entry of a group never takes a prefix, since this call has no earlier
               // entry to copy from.
               if (prefixLength != 0 && i != 0) {
                  textBuffer.insert(0, previousEntry.substring(0, prefixLength));
               }

               previousEntry = textBuffer.toString();
               cities[i] = new LocalizedString();
               // The first 8 characters are the city id and the rest is the English name, so
               // every decoded entry must be at least 8 characters long.
               cities[i].cityId = previousEntry.substring(0, 8);
               cities[i].addString(previousEntry.substring(8), "en");
            }

            // Each slot i is compared with every earlier slot and swapped whenever it is smaller.
            // This leaves the slots up to i sorted after each pass, so the whole array ends in
            // ascending order of getTranslation().
            for(i = 0; i < cities.length; ++i) {
               for(int j = 0; j < i; ++j) {
                  if (cities[i].getTranslation().compareTo(cities[j].getTranslation()) < 0) {
                     LocalizedString swap = cities[i];
                     cities[i] = cities[j];
                     cities[j] = swap;
                  }
               }
            }

            cityDataStream.close();
            return cities;
         } catch (IOException ex) {
            // Any read failure here discards the whole group and returns null.
            return null;
         }
      }
   }
}

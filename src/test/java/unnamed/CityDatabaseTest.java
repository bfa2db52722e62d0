package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class CityDatabaseTest {
    static String[] names(LocalizedString[] cities, boolean ids) {
        String[] out = new String[cities.length];
        for (int i = 0; i < out.length; i++) {
            out[i] = ids ? cities[i].cityId : cities[i].getTranslation();
        }
        return out;
    }

    @BeforeClass
    public static void phone() throws Exception {
        Phone.start(); // reading the database resets the image cache and fonts of the device
    }

    /** Countries in file order, '#' groups lead to their state index, cities come sorted with whole ids. */
    @Test
    public void readsCountriesStatesAndSortedCities() {
        assertTrue(CityDatabase.loadIndex("/cityDB/CityIdx.dat", ""));
        LocationEntry[] groups = CityDatabase.cityGroups;
        String[] countries = {"Australia", "Canada", "France", "Germany", "Italy", "Russia", "Spain", "United Kingdom", "United States"};
        String[] codes = {"AS", "CA", null, null, null, null, null, null, "US"};
        assertEquals(countries.length, groups.length);
        for (int i = 0; i < groups.length; i++) {
            assertEquals(countries[i], groups[i].name);
            assertEquals(codes[i], groups[i].code);
        }
        // Stored by id with shared prefixes (RSXX0063, RSXX0091, RSXX0122), shown by name.
        LocalizedString[] russia = CityDatabase.loadCities(5);
        assertArrayEquals(new String[]{"Moscow", "Novosibirsk", "Saint Petersburg"}, names(russia, false));
        assertArrayEquals(new String[]{"RSXX0063", "RSXX0122", "RSXX0091"}, names(russia, true));

        assertTrue(CityDatabase.loadIndex("/cityDB/US.dat", "United States"));
        assertEquals("New York", CityDatabase.cityGroups[2].name);
        assertNull(CityDatabase.cityGroups[2].code);
        LocalizedString[] newYork = CityDatabase.loadCities(2);
        assertArrayEquals(new String[]{"Buffalo", "New York"}, names(newYork, false));
        assertArrayEquals(new String[]{"USNY0181", "USNY0996"}, names(newYork, true));
        assertNull(CityDatabase.loadCities(3));
    }

    private int bitCount;

    private void put(BitBuffer buffer, int value, int width) {
        for (int i = width - 1; i >= 0; i--, bitCount++) {
            if ((value >> i & 1) != 0) {
                buffer.data[bitCount >> 3] |= 1 << (bitCount & 7);
            }
        }
    }

    /** The decoder table maps codes to Windows-1251 bytes; Cyrillic letters become Unicode and 0 ends the text. */
    @Test
    public void decodesCyrillicThroughItsTable() {
        int[][] table = {{0, 2, 0}, {65, 2, 1}, {192, 2, 2}, {184, 3, 6}, {168, 3, 7}}; // value, width, code
        BitBuffer bits = new BitBuffer();
        bits.allocate(16);
        put(bits, table.length, 16);
        for (int i = 0; i < table.length; i++) {
            put(bits, table[i][0], 8);
            put(bits, table[i][1], 8);
            put(bits, table[i][2], table[i][1]);
        }
        TextDecoder decoder = new TextDecoder();
        assertTrue(decoder.readTable(bits));

        BitBuffer text = new BitBuffer();
        text.allocate(3);
        bitCount = 0;
        int[] symbols = {2, 3, 1, 4, 0, 1}; // А ё A Ё, end, then a symbol past the end
        for (int i = 0; i < symbols.length; i++) {
            put(text, table[symbols[i]][2], table[symbols[i]][1]);
        }
        StringBuffer out = new StringBuffer();
        decoder.decodeText(text, out, 3);
        assertEquals("\u0410\u0451A\u0401", out.toString());
    }
}

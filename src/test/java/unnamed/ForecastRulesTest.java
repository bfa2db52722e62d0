/*
 * Checks the forecast rules that hold apart from the menus: unit conversion in copyForecast, the
 * stream round trip of DataSet, day stepping in the detail view, wall-clock dates across daylight
 * saving, the day temperature range, compass letters, and how error codes and server messages
 * become notices. sample builds one London data set that most tests start from. Private
 * WeatherFetcher methods are reached by reflection. The tests share static WeatherStore settings
 * and one started phone, so each test that depends on units sets them first.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.*;
import java.util.Vector;
import org.junit.BeforeClass;
import org.junit.Test;

/** Rules under J3/J4/J6: unit conversion, day bounds, stored forecasts, error codes. */
public class ForecastRulesTest {
    @BeforeClass
    public static void phone() throws Exception {
        // A zone with daylight saving (+1 h in winter, +2 h in summer), set before any date is made.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Europe/Berlin"));
        Phone.start(); // the records load their icons through the phone
    }

    /**
     * Daily entry i, for i from 1 to 3, falls i days from now, with highs 20+i and lows 10+i and
     * their Fahrenheit pairs 68+i and 50+i. The tests then read minDate, maxDate and the
     * temperature bounds after computeDayRange.
     */
    static DataSet sample() {
        DataSet ds = new DataSet();
        ds.metadata.cityId = "UKXX0085";
        ds.metadata.addString("London", "en");
        WeatherRecord s = new WeatherRecord();
        s.time = new CivilDate(System.currentTimeMillis());
        s.temperature = 68; s.altTemperature = 20; s.windChill = 50; s.heatIndex = 77;
        s.pressure = 29.92; s.windSpeed = 10; s.gust = 20; s.humidity = 55;
        s.conditionText = "WS_SUNNY";
        ds.summary = s;
        ds.quotes = new Vector();
        for (int i = 1; i <= 3; i++) {
            UvLevel q = new UvLevel();
            CivilDate d = new CivilDate(System.currentTimeMillis() + i * 86400000L);
            q.dayOfMonth = (short) d.getDayOfMonth(); q.month = (short) d.getMonth(); q.year = (short) d.getYear();
            // q.time is built from the date fields alone, so it sits at the start of that day,
            // while d keeps the current clock time.
            q.time = CivilDate.ofDate(d.getDayOfMonth(), d.getMonth(), d.getYear());
            q.highTemp = 20 + i; q.lowTemp = 10 + i; q.highTempF = 68 + i; q.lowTempF = 50 + i;
            q.windSpeed = 10; q.windDirectionCode = "SW"; q.conditionText = "WS_RAIN"; q.uvDescription = "HIGH";
            ds.quotes.addElement(q);
        }
        WeatherFetcher.computeDayRange(ds);
        return ds;
    }

    @Test
    public void unitsConvertAsChosen() throws Exception {
        // Mode 0 to mode 1 takes Celsius to Fahrenheit: 20 * 9 / 5 + 32 gives 68. Going back, (100
        // - 32) * 5 / 9 is 37.8 and comes out as 37. The marker -1000 for a missing value passes
        // through unchanged.
        assertEquals(68, WeatherHelper.convertTemperature(20, 0, 1));
        assertEquals(37, WeatherHelper.convertTemperature(100, 1, 0));
        assertEquals(-1000, WeatherHelper.convertTemperature(-1000, 1, 0));
        DataSet src = sample(), out = new DataSet();
        // Celsius, m/s and mbar.
        WeatherStore.setUnitsMode(0); WeatherStore.setWindUnit(0); WeatherStore.setPressureUnit(0);
        // In Celsius the stored Celsius highs and lows (21 and 11) are used, and the Fahrenheit
        // windChill 50 and heatIndex 77 become 10 and 25. Wind 10 mph and gust 20 mph become 4 and
        // 8 m/s, which matches dropping the fractions of 4.47 and 8.94.
        WeatherHelper.copyForecast(src, out);
        UvLevel q = (UvLevel) out.quotes.elementAt(0);
        assertEquals(21, q.highTemp); assertEquals(11, q.lowTemp); assertEquals(4, q.windSpeed);
        assertEquals(10, out.summary.windChill); assertEquals(25, out.summary.heatIndex);
        assertEquals(1010.76, out.summary.pressure, 1e-9);
        assertEquals(4, out.summary.windSpeed); assertEquals(8, out.summary.gust);
        assertEquals("High", q.uvDescription);
        // Fahrenheit, km/h and mmHg.
        WeatherStore.setUnitsMode(1); WeatherStore.setWindUnit(2); WeatherStore.setPressureUnit(1);
        // In Fahrenheit the Fahrenheit fields (69 and 51) are used, and windChill and heatIndex
        // stay as served. In km/h, 10 mph becomes 16 and 20 mph becomes 32.
        WeatherHelper.copyForecast(src, out);
        q = (UvLevel) out.quotes.elementAt(0);
        assertEquals(69, q.highTemp); assertEquals(51, q.lowTemp); assertEquals(16, q.windSpeed);
        assertEquals(50, out.summary.windChill); assertEquals(77, out.summary.heatIndex);
        assertEquals(759.97, out.summary.pressure, 1e-9); assertEquals(32, out.summary.gust);
        // mph and inHg keep the server's values.
        WeatherStore.setWindUnit(1); WeatherStore.setPressureUnit(2);
        WeatherHelper.copyForecast(src, out);
        assertEquals(29.92, out.summary.pressure, 1e-9); assertEquals(10, out.summary.windSpeed);
    }

    @Test
    public void storedForecastComesBackWithItsNulls() throws Exception {
        // The first daily entry loses its uvDescription next, so the round trip must carry a null
        // string inside one entry while the other entries keep theirs.
        DataSet ds = sample();
        ((UvLevel) ds.quotes.elementAt(0)).uvDescription = null;
        DataSet empty = new DataSet();
        empty.metadata.cityId = "XX";
        // Two data sets are written back to back into one stream and read back in order. An
        // available() of 0 after both reads shows that each read took exactly its own bytes.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        ds.write(out);
        empty.write(out);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        DataSet back = DataSet.read(in);
        DataSet back2 = DataSet.read(in);
        assertEquals(0, in.available());
        assertEquals("London", back.metadata.getTranslation());
        // sample never sets startDate or windDirectionCode, so both must come back null.
        assertNull(back.startDate);
        assertEquals(ds.summary.time.getTime(), back.summary.time.getTime());
        assertEquals(29.92, back.summary.pressure, 0);
        assertEquals(20, back.summary.altTemperature);
        assertNull(back.summary.windDirectionCode);
        assertEquals(3, back.quotes.size());
        UvLevel q = (UvLevel) back.quotes.elementAt(0);
        assertNull(q.uvDescription);
        assertEquals("HIGH", ((UvLevel) back.quotes.elementAt(1)).uvDescription);
        assertEquals(21, q.highTemp); assertEquals(51, q.lowTempF); assertEquals("SW", q.windDirectionCode);
        assertEquals(ds.minDate.getTime(), back.minDate.getTime());
        assertEquals(ds.maxDate.getTime(), back.maxDate.getTime());
        assertEquals("XX", back2.metadata.cityId);
        // The set that holds only a city id must come back with null quotes and a null summary.
        assertNull(back2.quotes);
        assertNull(back2.summary);
    }

    @Test
    public void dayKeysStayWithinTheForecast() throws Exception {
        DataSet ds = sample();
        ds.summary = null;
        WeatherDetailView view = new WeatherDetailView(null, 0, 0, 176, 150);
        view.setDataSource(ds, ds.minDate, false);
        view.setMinDate(ds.minDate);
        view.setMaxDate(ds.maxDate);
        // handleKey returns true when the date cannot move and false when it steps. Here the
        // summary is null and minDate is the first day, so LEFT has nowhere to go.
        assertTrue(view.handleKey(Phone.LEFT, 2)); // first day and no current conditions: stays
        assertEquals(ds.minDate.getTime(), view.getDate().getTime());
        // Two RIGHT steps move from the first day to the third, which is maxDate.
        for (int i = 0; i < 2; i++) {
            assertFalse(view.handleKey(Phone.RIGHT, 5));
        }
        assertEquals(ds.maxDate.getTime(), view.getDate().getTime());
        assertTrue(view.handleKey(Phone.RIGHT, 5)); // last day: stays
        assertEquals(ds.maxDate.getTime(), view.getDate().getTime());

        ds = sample(); // current conditions, and no first day
        view = new WeatherDetailView(null, 0, 0, 176, 150);
        // The view starts on the time of the current conditions. With minDate null, RIGHT steps
        // exactly one day from that time.
        view.setDataSource(ds, ds.summary.time, true);
        view.setMinDate(null);
        view.setMaxDate(ds.maxDate);
        assertFalse(view.handleKey(Phone.RIGHT, 5));
        assertEquals(ds.summary.time.getTime() + 86400000L, view.getDate().getTime());
    }

    /** A date in either season keeps its own day and wall-clock hour, whatever today's offset is. */
    @Test
    public void datesKeepTheirWallClockInEitherSeason() {
        // In the Berlin zone set above, month 1 falls in winter at UTC+1 and month 7 in summer at
        // UTC+2, so each date must keep its own offset and not today's.
        int[] months = {1, 7};
        for (int i = 0; i < months.length; i++) {
            CivilDate midnight = new CivilDate(CivilDate.ofDate(15, months[i], 2027).getTime());
            assertEquals("month " + months[i], 15, midnight.getDayOfMonth());
            assertEquals("month " + months[i], 0, midnight.getHour());
            // setDateTime sets every field of a date first built from 0. Rebuilding a date from
            // getTime must give hour 12 again.
            CivilDate noon = new CivilDate(0L);
            noon.setDateTime(15, months[i], 2027, 12, 30, 0);
            assertEquals("month " + months[i], 12, new CivilDate(noon.getTime()).getHour());
        }
    }

    /** The day range skips a missing temperature (-1000) wherever it comes, first or later. */
    @Test
    public void dayRangeSkipsMissingTemperatures() {
        WeatherStore.setUnitsMode(0);
        DataSet ds = sample(); // highs 21..23, lows 11..13; the last day is taken first
        ((UvLevel) ds.quotes.elementAt(2)).lowTemp = -1000;
        ((UvLevel) ds.quotes.elementAt(0)).highTemp = -1000;
        // With units mode 0 the Celsius fields are read. The first high and the third low are
        // -1000, so the highest is 23 from the third entry and the lowest is 11 from the first
        // entry.
        WeatherFetcher.computeDayRange(ds);
        assertEquals(23, ds.highestTemp);
        assertEquals(11, ds.lowestTemp);
    }

    /** The observed wind direction in degrees becomes the nearest compass letters. */
    @Test
    public void windDegreesBecomeCompassLetters() throws Exception {
        // applyConditionIcons is static, since it is invoked with a null target, and it takes a
        // Vector of data sets whose summary wind direction it turns into letters.
        java.lang.reflect.Method icons = WeatherFetcher.class.getDeclaredMethod("applyConditionIcons", Vector.class);
        icons.setAccessible(true);
        // Each angle maps to the nearest of the eight compass points: 75 and 100 are nearest 90
        // (E), 250 and 280 are nearest 270 (W), and 10 and 350 are nearest 0 (N).
        int[] degrees = {10, 45, 75, 100, 170, 250, 280, 350};
        String[] letters = {"N", "NE", "E", "E", "S", "W", "W", "N"};
        for (int i = 0; i < degrees.length; i++) {
            DataSet ds = new DataSet();
            ds.summary = new WeatherRecord();
            ds.summary.windDirection = degrees[i];
            Vector v = new Vector();
            v.addElement(ds);
            icons.invoke(null, v);
            assertEquals(degrees[i] + " degrees", letters[i], ds.summary.windDirectionCode);
        }
    }

    @Test
    public void errorCodesBecomeTheirNotices() throws Exception {
        AppHost host = ((WeatherMIDlet) Phone.midlet()).host;
        WeatherFetcher fetcher = WeatherFetcher.getInstance();
        fetcher.setController(host);
        // Each reportError call adds one Notification to the pendingMessages queue of the
        // notification center, so the new notice is the queue's last element.
        java.lang.reflect.Method report = WeatherFetcher.class.getDeclaredMethod("reportError", int.class);
        report.setAccessible(true);
        java.lang.reflect.Field queue = MessageScreen.class.getDeclaredField("pendingMessages");
        queue.setAccessible(true);
        // code, text key, notice type, whether the registration code is dropped
        Object[][] table = {{2001, "jc", 0, true}, {2002, "fc", 0, true}, {2003, "vb", 2, false},
            {2004, "xb", 2, false}, {2006, "sb", 0, true}, {5000, "tb", 0, false}, {5001, "hc", 0, false},
            {5002, "OUT_OF_MEMORY", 0, false}, {1234, "hc", 0, false}};
        for (int i = 0; i < table.length; i++) {
            // The id prefix is reset before every code, so the last column checks each code on its
            // own. Codes 2001, 2002 and 2006 replace the prefix and the others keep it. The
            // unlisted code 1234 gets the same text key as 5001.
            WeatherStore.setIdPrefix("CODE-");
            report.invoke(fetcher, table[i][0]);
            Vector v = (Vector) queue.get(host.notificationCenter);
            Notification n = (Notification) v.lastElement();
            assertEquals("code " + table[i][0], LocalizedStrings.localize((String) table[i][1]), n.text);
            assertEquals("code " + table[i][0], table[i][2], n.type);
            // Every code, whatever its notice type, gives color 1.
            assertEquals(1, n.color);
            assertEquals("code " + table[i][0], table[i][3], WeatherStore.getIdPrefix().equals("HWIJ-"));
        }
        ((Vector) queue.get(host.notificationCenter)).removeAllElements();

        // The status code leads the title text, alone or followed by a space and words.
        java.lang.reflect.Method title = WeatherFetcher.class.getDeclaredMethod("parseTitleCode", org.kxml2.io.KXmlParser.class);
        title.setAccessible(true);
        // parseTitleCode reads the number that leads the title text: "2003" alone gives 2003, and
        // "2001" followed by words gives 2001.
        String[] titles = {"<title>2003</title>", "<title>2001 Registration code refused</title>"};
        for (int i = 0; i < titles.length; i++) {
            org.kxml2.io.KXmlParser parser = new org.kxml2.io.KXmlParser();
            parser.setInput(new StringReader(titles[i]));
            // next() moves the parser onto the title start tag before parseTitleCode reads it.
            parser.next();
            assertEquals(titles[i], new Integer(i == 0 ? 2003 : 2001), title.invoke(null, parser));
        }
    }

    @Test
    public void serverMessagesBecomeNoticesInTurn() throws Exception {
        AppHost host = ((WeatherMIDlet) Phone.midlet()).host;
        host.goTo(28);
        WeatherFetcher fetcher = WeatherFetcher.getInstance();
        fetcher.setController(host);
        org.kxml2.io.KXmlParser parser = new org.kxml2.io.KXmlParser();
        // Three messages are given. In the first, the English local is the one shown, not the
        // German local listed before it.
        parser.setInput(new StringReader("<messages>"
                + "<message><local locale=\"de\"><text>Nur deutsch</text></local><local locale=\"en\"><text>Visit A</text>"
                + "<url link=\"http://a.example/\">Site A</url><menuItem name=\"Open A\"/></local></message>"
                + "<message><local locale=\"en\"><text>Plain news</text></local></message>"
                + "<message><local locale=\"en\"><text>Visit B</text><url link=\"http://b.example/\">Site B</url>"
                + "<menuItem name=\"Open B\"/></local></message></messages>"));
        parser.next();
        java.lang.reflect.Method parse = WeatherFetcher.class.getDeclaredMethod("parseMessages", org.kxml2.io.KXmlParser.class);
        parse.setAccessible(true);
        parse.invoke(fetcher, parser);
        // The parsed messages wait in the queue and come up one at a time once the host moves to
        // screen 1.
        host.goTo(1);
        Notification n = UpdateTest.shownNotice(host);
        assertEquals("Visit A", n.text);
        assertEquals("http://a.example/", n.url);
        assertEquals("Site A", n.footer);
        assertEquals("Open A", NoticeTest.bar(host).getItems()[0].text);
        // Back on a notice moves to the next queued notice.
        Phone.press(Phone.RIGHT_SOFT); // Back: the next notice
        n = UpdateTest.shownNotice(host);
        assertEquals("Plain news", n.text);
        assertEquals(0, n.type); // no link carried over from the message before
        // Done moves on as well. After the third notice, Back leaves the notices for the weather
        // screen.
        Phone.press(Phone.LEFT_SOFT); // Done
        assertEquals("Visit B", UpdateTest.shownNotice(host).text);
        assertEquals("Open B", NoticeTest.bar(host).getItems()[0].text);
        Phone.press(Phone.RIGHT_SOFT);
        assertTrue(host.weatherScreen.isVisible());
    }
}

package unnamed;

import static org.junit.Assert.*;

import app.ui.text.Owner;
import org.junit.Test;

/** J4: up/down changes the city, left/right the day within the forecast, with the status text. */
public class MainViewTest {
    @Test
    public void citiesAndDaysFollowTheKeys() throws Exception {
        Phone.startServer(30);
        Phone.start();
        AppHost host = ((WeatherMIDlet) Phone.midlet()).host;
        NoticeTest.update(host); // the program-update notice follows the update
        Phone.press(Phone.RIGHT_SOFT);
        WeatherScreen screen = host.weatherScreen;
        Owner cities = (Owner) Phone.field(screen, "citySelector");
        Owner status = (Owner) Phone.field(screen, "statusBar");
        WeatherDetailView panel = (WeatherDetailView) Phone.field(screen, "infoPanel");
        assertTrue(panel.isVisible());
        assertEquals(0, cities.getSelectedIndex());
        assertEquals("Updated today", Phone.field(Phone.field(screen, "titleLabel"), "text"));

        // Up and down step through the cities and wrap round.
        int[] keys = {Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.UP};
        int[] want = {1, 2, 0, 2};
        for (int i = 0; i < keys.length; i++) {
            Phone.press(keys[i]);
            assertEquals(want[i], cities.getSelectedIndex());
            assertEquals(want[i], WeatherStore.getLastForecastId());
        }
        DataSet shown = WeatherStore.getForecastAt(2);
        assertEquals("USNY0996", shown.metadata.cityId);

        // The view opens on the current conditions; right steps through the days and stops at
        // the last; left comes back and ends on the current conditions again.
        assertEquals(shown.summary.time.getTime(), panel.getDate().getTime());
        assertEquals("Current condition", Phone.field(status, "text"));
        int days = shown.quotes.size();
        assertTrue(days >= 4);
        String first = null;
        for (int i = 0; i < days + 2; i++) {
            Phone.press(Phone.RIGHT);
            if (i == 0) {
                first = (String) Phone.field(status, "text");
            }
        }
        assertEquals(shown.maxDate.getTime(), panel.getDate().getTime());
        CivilDate d = new CivilDate(shown.minDate.getTime());
        assertEquals(LocalizedStrings.localize(d.getDayName()) + " " + d.getDayOfMonth() + " "
                + LocalizedStrings.localize(d.getMonthName()), first);
        for (int i = 0; i < days - 1; i++) {
            Phone.press(Phone.LEFT);
        }
        assertEquals(shown.minDate.getTime(), panel.getDate().getTime());
        Phone.press(Phone.LEFT);
        assertEquals(shown.summary.time.getTime(), panel.getDate().getTime());
        assertEquals("Current condition", Phone.field(status, "text"));
        Phone.press(Phone.LEFT); // no day before the current conditions
        assertEquals(shown.summary.time.getTime(), panel.getDate().getTime());
    }
}

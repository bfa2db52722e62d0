/*
 * Runs the program on a simulated phone against a local server and walks the Add City screen by
 * key presses through country, state and city lists. `items` reads a list's rows without moving
 * its cursor. The test checks that a duplicate city is refused with a notification, that a new
 * city is appended to the store and the summary list, and that Done fetches its forecast.
 */
package unnamed;

import static org.junit.Assert.*;

import app.ui.text.Owner;
import org.junit.Test;
import ui.toolkit.widgets.ListBox;

public class AddCityTest {
    /**
     * Reads each row by moving the selection onto it, then restores the old selection so later key
     * presses start from the same row.
     */
    static String[] items(ListBox list) {
        String[] names = new String[list.getCount()];
        int keep = list.getSelectedIndex();
        for (int i = 0; i < names.length; i++) {
            list.setSelected(i);
            names[i] = list.getSelectedItem();
        }
        list.setSelected(keep);
        return names;
    }

    /**
     * J9: country, then state, then city; a city already in the list is refused; the added city
     * appears in the City List, and Done on it updates and shows its forecast.
     */
    @Test
    public void addsACityThroughItsStateAndShowsItsForecastAfterDone() throws Exception {
        Phone.startServer(30);
        Phone.start();
        AppHost host = ((WeatherMIDlet) Phone.midlet()).host;
        ChartTest.update(host);
        AddCityScreen screen = (AddCityScreen) Phone.field(host, "addCityScreen");
        ListBox list = (ListBox) Phone.field(screen, "list");
        Phone.press(Phone.RIGHT_SOFT, Phone.DOWN, Phone.FIRE, Phone.RIGHT_SOFT, Phone.FIRE); // City List > Menu > Add City
        assertTrue(screen.isVisible());
        assertEquals("United States", items(list)[8]);
        // The cursor starts on row 0, so eight DOWN presses reach United States at index 8.
        for (int i = 0; i < 8; i++) {
            Phone.press(Phone.DOWN);
        }
        Phone.press(Phone.FIRE);
        assertArrayEquals(new String[]{"California", "Illinois", "New York"}, items(list));
        // Two DOWN presses move from California (row 0) to New York (row 2).
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.FIRE);
        assertArrayEquals(new String[]{"Buffalo", "New York"}, items(list));

        Phone.press(Phone.DOWN, Phone.FIRE); // New York is in the list already
        assertTrue(host.notificationCenter.isVisible());
        assertEquals("The city is already in the list!", ((Notification) Phone.field(host.notificationCenter, "currentMessage")).text);
        Phone.press(Phone.LEFT_SOFT);
        assertTrue(screen.isVisible());
        // Still three cities: the refused duplicate was not stored.
        assertEquals(3, WeatherStore.getLocations().size());

        Phone.press(Phone.RIGHT_SOFT, Phone.UP, Phone.FIRE); // Back to the states, Illinois
        assertArrayEquals(new String[]{"Chicago"}, items(list));
        Phone.press(Phone.FIRE);
        assertTrue(host.summaryScreen.isVisible());
        assertEquals(4, WeatherStore.getLocations().size());
        assertEquals("USIL0225", WeatherStore.getLocationAt(3).cityId);
        assertEquals("Chicago", items((ListBox) Phone.field(host.summaryScreen, "list"))[3]);

        Phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.LEFT_SOFT); // Chicago, Done
        // Polls up to 100 times at 100 ms, about 10 seconds, for the update to store the new
        // city's forecast.
        for (int i = 0; i < 100 && WeatherStore.findForecast("USIL0225") == null; i++) {
            Thread.sleep(100);
        }
        Phone.settle();
        assertNotNull(WeatherStore.findForecast("USIL0225"));
        assertEquals(3, WeatherStore.getLastForecastId());
        assertEquals(3, ((Owner) Phone.field(host.weatherScreen, "citySelector")).getSelectedIndex());
    }
}

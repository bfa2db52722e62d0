package unnamed;

import static org.junit.Assert.*;

import app.ui.text.CommandBar;
import app.ui.text.Owner;
import org.junit.Test;

public class CityListTest {
    static void deleteSelected(boolean yes) throws Exception {
        Phone.press(Phone.RIGHT_SOFT, Phone.DOWN, Phone.FIRE, yes ? Phone.RIGHT_SOFT : Phone.LEFT_SOFT); // Menu > Delete City
    }

    /**
     * J8: Done makes the chosen city current; Delete City asks first and deletes only on Yes; an
     * empty list offers Exit and Add City, and gets its Menu back once a city is added, however
     * often it was shown empty.
     */
    @Test
    public void doneChoosesTheCityAndDeleteAsksFirst() throws Exception {
        Phone.startServer(30);
        Phone.start();
        AppHost host = ((WeatherMIDlet) Phone.midlet()).host;
        ChartTest.update(host);
        WeatherStore.setDirty(false); // a new phone's default list counts as changed
        Phone.press(Phone.RIGHT_SOFT, Phone.DOWN, Phone.FIRE); // Menu > City List
        assertTrue(host.summaryScreen.isVisible());
        Phone.press(Phone.DOWN, Phone.LEFT_SOFT); // London, Done
        assertTrue(host.weatherScreen.isVisible());
        assertEquals(1, WeatherStore.getLastForecastId());
        assertEquals(1, ((Owner) Phone.field(host.weatherScreen, "citySelector")).getSelectedIndex());
        assertFalse("no update for an unchanged list", (Boolean) Phone.field(host.weatherScreen, "connecting"));

        Phone.press(Phone.RIGHT_SOFT, Phone.DOWN, Phone.FIRE);
        Phone.press(Phone.RIGHT_SOFT, Phone.DOWN, Phone.FIRE); // Menu > Delete City
        assertTrue(host.notificationCenter.isVisible());
        Notification asked = (Notification) Phone.field(host.notificationCenter, "currentMessage");
        assertEquals("Do you really want to delete \"London\"?", asked.text);
        assertEquals(1, asked.type);
        Phone.press(Phone.LEFT_SOFT); // No
        assertTrue(host.summaryScreen.isVisible());
        assertEquals(3, WeatherStore.getLocations().size());
        deleteSelected(true);
        assertTrue(host.summaryScreen.isVisible());
        assertEquals(2, WeatherStore.getLocations().size());
        assertNull(LocalizedString.findByCityId(WeatherStore.getLocations(), "UKXX0085"));
        assertNull(WeatherStore.findForecast("UKXX0085"));
        assertNotNull(WeatherStore.findForecast("USNY0996"));

        deleteSelected(true);
        deleteSelected(true);
        assertEquals(0, WeatherStore.getLocations().size());
        String[] labels = (String[]) Phone.field(Phone.field(host.summaryScreen, "menu"), "labels");
        assertEquals("Exit", labels[0]);
        assertEquals("Add City", labels[1]);
        Phone.press(Phone.RIGHT_SOFT);
        assertTrue(((AddCityScreen) Phone.field(host, "addCityScreen")).isVisible());
        Phone.press(Phone.RIGHT_SOFT); // Back: the empty list once more
        assertTrue(host.summaryScreen.isVisible());
        Phone.press(Phone.RIGHT_SOFT, Phone.LEFT_SOFT, Phone.LEFT_SOFT, Phone.LEFT_SOFT); // Add City > Australia > New South Wales > Sydney
        assertEquals(1, WeatherStore.getLocations().size());
        assertNotNull("Menu has its list again", ((CommandBar) Phone.field(host.summaryScreen, "menu")).getLists()[1]);
    }
}

/*
 * Starts a fresh phone and checks that the main weather screen is the display's current screen,
 * that it shows the not-updated prompt and the first default city, and that down steps to the
 * other two cities.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** J1: a first start shows the main weather screen with the three default cities and no forecast. */
public class StartTest {
    @Test
    public void startsOnTheMainScreenWithTheDefaultCities() throws Exception {
        AppHost host = Phone.start().host;
        assertTrue(host.weatherScreen.isVisible());
        assertSame(AppHost.rootContainer, Phone.display().getCurrent());
        String text = Phone.screenText();
        assertTrue(text, text.contains("Not updated"));
        assertTrue(text, text.contains("Please select Menu > Update Forecast to get weather information."));
        assertTrue(text, text.contains("Moscow"));
        // Each down moves the city selector one place, in the order Moscow, London, New York.
        Phone.press(Phone.DOWN);
        assertTrue(Phone.screenText(), Phone.screenText().contains("London"));
        Phone.press(Phone.DOWN);
        assertTrue(Phone.screenText(), Phone.screenText().contains("New York"));
    }
}

/*
 * Runs the program against the local forecast server and uses Menu > Update Forecast to load three
 * cities, then stops the server and updates again to check that the old data stays, an error
 * notice appears and the corner icon turns to failure. Updates finish while the test runs on, so
 * each outcome is polled through waitFor; waitFor and shownNotice are also used by
 * UpdateCheckTest.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;
import org.junit.Test;

/** J3: Menu > Update Forecast fetches, stores and shows; a failed update keeps the old data. */
public class UpdateTest {
    interface Check {
        boolean ok() throws Exception;
    }

    /**
     * Polls up to 100 times with 100 ms sleeps, so about ten seconds, then checks once more so
     * that a late success still passes and a timeout names what was awaited.
     */
    static void waitFor(String what, Check c) throws Exception {
        for (int i = 0; i < 100 && !c.ok(); i++) {
            Thread.sleep(100);
        }
        assertTrue("timed out waiting for " + what, c.ok());
    }

    static Notification shownNotice(AppHost host) throws Exception {
        // Read by field name, so renaming that field breaks this helper and every test that uses
        // it.
        return (Notification) Phone.field(host.notificationCenter, "currentMessage");
    }

    @Test
    public void updateFillsTheCitiesAndAFailedUpdateKeepsThem() throws Exception {
        Process server = Phone.startServer(30);
        Phone.start();
        final AppHost host = ((WeatherMIDlet) Phone.midlet()).host;
        // Starting with no stored forecasts is what lets the later non-null wait prove that the
        // update ran.
        assertNull(WeatherStore.getForecasts());

        Phone.press(Phone.RIGHT_SOFT, Phone.FIRE); // Menu > Update Forecast
        waitFor("forecasts", () -> WeatherStore.getForecasts() != null);
        Vector forecasts = WeatherStore.getForecasts();
        assertEquals(3, forecasts.size());
        String names = "";
        for (int i = 0; i < forecasts.size(); i++) {
            DataSet d = (DataSet) forecasts.elementAt(i);
            names += d.metadata.getTranslation() + ";";
            assertTrue(d.metadata.cityId, d.quotes != null && d.quotes.size() > 0 && d.summary != null);
        }
        assertEquals("Moscow;London;New York;", names);
        // The local server hands out a fresh id when it receives this placeholder value, so a
        // successful update must replace it.
        assertFalse(WeatherStore.getUserId().equals("shddNoImei"));
        final Object icon = Phone.field(host.weatherScreen, "cornerIcon");
        waitFor("success icon", () -> Phone.field(icon, "image") == ImageCache.succUpdate); // the corner tells the outcome
        // The first update also checks for a program update; its notice comes up and Back closes it.
        waitFor("update notice", () -> host.notificationCenter.isVisible());
        Phone.press(Phone.RIGHT_SOFT);
        assertTrue(host.weatherScreen.isVisible());

        // Waiting for the process to exit makes the next update fail to connect instead of racing
        // the shutdown.
        server.destroy();
        server.waitFor();
        DataSet first = (DataSet) forecasts.elementAt(0);
        Phone.press(Phone.RIGHT_SOFT, Phone.FIRE);
        waitFor("error notice", () -> host.notificationCenter.isVisible());
        Notification n = shownNotice(host);
        assertEquals(LocalizedStrings.localize("tb"), n.text);
        assertTrue(n.text.startsWith("Unable to connect to the server"));
        // assertSame rather than assertEquals: the failed update must leave the very same DataSet
        // object in place, not a reloaded copy.
        assertSame(first, WeatherStore.getForecastAt(0));
        waitFor("failure icon", () -> Phone.field(icon, "image") == ImageCache.failUpdate);
        assertEquals(3, WeatherStore.getForecasts().size());
        Phone.press(Phone.LEFT_SOFT); // Done
        assertTrue(host.weatherScreen.isVisible());
    }
}

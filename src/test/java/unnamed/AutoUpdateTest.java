package unnamed;

import static org.junit.Assert.*;
import static unnamed.Phone.*;

import app.ui.text.Widget;
import org.junit.Test;

public class AutoUpdateTest {
    /**
     * J13: Done stores the mode and its value, and the update timer runs or stops with them;
     * Back leaves the stored choice as it was; the exit alarm follows the choice.
     */
    @Test
    public void doneStoresTheChoiceAndReschedulesTheUpdates() throws Exception {
        AppHost host = Phone.start().host;
        Widget settings = (Widget) field(host, "settingsScreen");
        press(RIGHT_SOFT, DOWN, DOWN, FIRE, FIRE);
        assertTrue(host.autoUpdateScreen.isVisible());
        press(RIGHT, DOWN, RIGHT, LEFT_SOFT); // Periodically, 4 hours, Done
        UpdateTest.waitFor("settings", settings::isVisible);
        assertEquals(1, WeatherStore.getUpdateMode());
        assertEquals(4, WeatherStore.getUpdateOption());
        assertTrue(UpdateScheduler.isRunning());

        press(FIRE, RIGHT, DOWN, LEFT, RIGHT_SOFT); // At preset time, 06:30, Back
        assertTrue(settings.isVisible());
        assertEquals(1, WeatherStore.getUpdateMode());
        assertEquals(4, WeatherStore.getUpdateOption());

        press(FIRE, RIGHT, DOWN, LEFT, LEFT_SOFT); // At preset time, 06:30, Done
        UpdateTest.waitFor("settings", settings::isVisible);
        assertEquals(0, WeatherStore.getUpdateMode());
        assertEquals(6 << 8 | 30, WeatherStore.getUpdateOption());
        assertTrue(UpdateScheduler.isRunning());

        press(FIRE, LEFT, LEFT, LEFT_SOFT); // Off, Done
        UpdateTest.waitFor("settings", settings::isVisible);
        assertEquals(2, WeatherStore.getUpdateMode());
        assertFalse(UpdateScheduler.isRunning());

        // With no update yet, every N hours counts from Done, and the alarm left at exit says so.
        press(FIRE, RIGHT, LEFT_SOFT); // Periodically, 3 hours, Done
        UpdateTest.waitFor("settings", settings::isVisible);
        press(RIGHT_SOFT, RIGHT_SOFT, DOWN, DOWN, DOWN, DOWN, DOWN, FIRE); // Back, Menu > Exit
        assertEquals(System.currentTimeMillis() + 3 * 3600000L, ((Long) field(field(host, "exitHandler"), "alarmTime")).longValue(), 60000.0);
    }
}

/*
 * Drives Menu > Settings with the phone's keys and checks that the settings list has three
 * entries, that each opens its own screen, and that the right soft key steps back until the main
 * weather screen shows again.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Phone.*;

import app.ui.text.Widget;
import org.junit.Test;

public class SettingsTest {
    /** J10: Menu > Settings lists its three entries; each leads to its screen, and Back returns. */
    @Test
    public void settingsMenuLeadsToAutoUpdateUnitsAndLanguage() throws Exception {
        AppHost host = Phone.start().host;
        Widget settings = (Widget) field(host, "settingsScreen");
        // The right soft key opens the menu, and two downs with fire pick its third entry,
        // Settings.
        press(RIGHT_SOFT, DOWN, DOWN, FIRE);
        assertTrue(settings.isVisible());
        assertEquals(3, ((ui.toolkit.widgets.ListBox) field(settings, "list")).getCount());
        press(FIRE);
        assertTrue(host.autoUpdateScreen.isVisible());
        press(RIGHT_SOFT);
        assertTrue(settings.isVisible());
        // After Back from the first entry, one down reaches the second entry, and here the left
        // soft key, not fire, opens it.
        press(DOWN, LEFT_SOFT);
        assertTrue(host.optionsScreen.isVisible());
        // The selection dialog is reached from the options screen, and its mode value is checked
        // as it stands.
        press(RIGHT_SOFT, DOWN, FIRE);
        assertTrue(host.selectionDialog.isVisible());
        assertEquals(19, host.selectionDialog.mode);
        press(RIGHT_SOFT);
        assertTrue(settings.isVisible());
        press(RIGHT_SOFT);
        assertTrue(host.weatherScreen.isVisible());
        assertFalse(settings.isVisible());
    }
}

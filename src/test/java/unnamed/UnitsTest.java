package unnamed;

import static org.junit.Assert.*;
import static unnamed.Phone.*;

import app.ui.text.Owner;
import org.junit.Test;

public class UnitsTest {
    /**
     * J11: units are chosen in the selection dialog; leaving the dialog with Back keeps the
     * choices made so far; Done stores and saves them and the main view shows them; Back on the
     * Units screen drops what was changed.
     */
    @Test
    public void unitsChosenInTheDialogAreSavedAndShownOnTheMainView() throws Exception {
        AppHost host = Phone.start().host;
        press(RIGHT_SOFT, DOWN, DOWN, FIRE, DOWN, LEFT_SOFT);
        assertTrue(host.optionsScreen.isVisible());
        press(FIRE);
        assertTrue(host.selectionDialog.isVisible());
        assertEquals(18, host.selectionDialog.mode);
        press(UP, FIRE); // Celsius
        press(DOWN, FIRE, DOWN, FIRE); // km/h
        press(DOWN, FIRE, UP, UP, RIGHT_SOFT); // mbar picked, then the dialog is left with Back
        assertTrue(host.optionsScreen.isVisible());
        assertEquals(0, ((Owner) field(host.optionsScreen, "firstList")).getSelectedIndex());
        assertEquals(2, ((Owner) field(host.optionsScreen, "secondList")).getSelectedIndex());
        assertEquals(2, ((Owner) field(host.optionsScreen, "thirdList")).getSelectedIndex());
        press(FIRE, UP, UP, FIRE, LEFT_SOFT); // mbar, Done
        assertEquals(0, WeatherStore.getUnitsMode());
        assertEquals(2, WeatherStore.getWindUnit());
        assertEquals(0, WeatherStore.getPressureUnit());
        WeatherStore.setUnitsMode(1);
        WeatherStore.loadState();
        assertEquals(0, WeatherStore.getUnitsMode());

        press(RIGHT_SOFT);
        assertTrue(host.weatherScreen.isVisible());
        Object panel = field(host.weatherScreen, "infoPanel");
        assertEquals(" °C", field(panel, "temperatureUnit"));
        assertEquals(LocalizedStrings.localize("hd"), field(panel, "windUnit"));
        assertEquals(LocalizedStrings.localize("nd"), field(panel, "pressureUnit"));

        press(RIGHT_SOFT, DOWN, DOWN, FIRE, LEFT_SOFT, RIGHT, RIGHT_SOFT);
        assertEquals(0, WeatherStore.getPressureUnit());
        press(LEFT_SOFT);
        assertEquals(0, ((Owner) field(host.optionsScreen, "thirdList")).getSelectedIndex());
    }
}

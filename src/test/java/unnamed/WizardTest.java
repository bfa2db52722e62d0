package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** J2: the soft-key wizard learns two keys and returns the user to where the wizard was opened. */
public class WizardTest {
    /** A key the program does not know (no soft key, digit, game action or clear key). */
    static final int UNKNOWN = -12;

    @Test
    public void theWizardLearnsTwoSoftKeysAndReturnsToTheMainScreenCityListOrNotice() throws Exception {
        AppHost host = Phone.start().host;
        Phone.press('*', '1', '5', '0', '2', '#');
        assertTrue("a broken sequence does not open it", host.weatherScreen.isVisible());
        Phone.press('*', '1', '0', '2', '#');
        assertTrue(host.wizardScreen.isVisible());
        assertFalse(host.weatherScreen.isVisible());
        // digits, '*', '#', game actions and the clear keys cannot be soft keys; nor can the first key twice
        Phone.press('5', '*', '#', Phone.FIRE, Phone.UP, Phone.LEFT, -8, -10, -11, Phone.RIGHT_SOFT, Phone.RIGHT_SOFT);
        assertTrue(host.wizardScreen.isVisible());
        Phone.press(Phone.LEFT_SOFT);
        assertFalse(host.wizardScreen.isVisible());
        assertTrue(host.weatherScreen.isVisible());
        assertEquals(-1, host.wizardScreen.pendingAction);
        // learned the other way round: the phone's left soft key now opens the Menu and picks in it
        Phone.press(Phone.LEFT_SOFT, Phone.DOWN, Phone.LEFT_SOFT);
        assertTrue("Menu > City List", host.summaryScreen.isVisible());

        Phone.press(UNKNOWN);
        assertTrue(host.wizardScreen.isVisible());
        assertFalse(host.summaryScreen.isVisible());
        Phone.press(Phone.LEFT_SOFT, Phone.RIGHT_SOFT);
        assertTrue(host.summaryScreen.isVisible());
        assertFalse(host.wizardScreen.isVisible());

        Phone.press(Phone.RIGHT_SOFT, Phone.DOWN, Phone.FIRE);
        assertTrue("Menu > Delete City asks first", host.notificationCenter.isVisible());
        String notice = Phone.screenText();
        Phone.press(UNKNOWN);
        assertTrue(host.wizardScreen.isVisible());
        Phone.press(Phone.LEFT_SOFT, Phone.RIGHT_SOFT);
        assertTrue("back on the notice", host.notificationCenter.isVisible());
        assertEquals(notice, Phone.screenText());
    }
}

/*
 * Drives the help screen through the menu. The test compares its first line with the localised
 * text of key "sc", with whitespace ignored, checks the scroll offset after DOWN, DOWN and UP, and
 * checks that Back returns to the weather screen. The requests are recorded, so Show More must
 * make exactly one request, for the vendor page, and close the help screen.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Phone.*;

import app.ui.text.Widget;
import java.util.Vector;
import org.junit.Test;

public class HelpTest {
    /** J14: Menu > Help shows the help text, UP/DOWN scroll it, Back returns, Show More opens the page. */
    @Test
    public void helpScrollsAndShowMoreOpensTheVendorPage() throws Exception {
        AppHost host = Phone.start().host;
        Vector requests = NoticeTest.recordRequests();
        Widget help = (Widget) field(host, "helpScreen");
        press(RIGHT_SOFT, DOWN, DOWN, DOWN, DOWN, FIRE);
        assertTrue(help.isVisible());
        assertEquals("Help", field(help, "statusText"));
        Object text = field(help, "listView");
        String shown = (String) ((Vector) field(text, "lines")).elementAt(0);
        assertEquals(LocalizedStrings.localize("sc").replaceAll("\\s", ""), shown.replaceAll("\\s", ""));
        press(DOWN, DOWN, UP);
        assertEquals(20, field(text, "scrollOffset"));
        press(RIGHT_SOFT);
        assertTrue(host.weatherScreen.isVisible());
        assertFalse(help.isVisible());

        press(RIGHT_SOFT, DOWN, DOWN, DOWN, DOWN, FIRE, LEFT_SOFT);
        assertEquals(1, requests.size());
        assertEquals("http://vendor.example/Java", requests.elementAt(0));
        assertFalse(help.isVisible());
    }
}

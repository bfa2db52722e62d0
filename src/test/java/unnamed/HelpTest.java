package unnamed;

import static org.junit.Assert.*;
import static unnamed.Phone.*;

import app.ui.text.Widget;
import java.util.Vector;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;

public class HelpTest {
    private static Object field(Object o, String name) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** J14: Menu > Help shows the help text, UP/DOWN scroll it, Back returns, Show More opens the page. */
    @Test
    public void helpScrollsAndShowMoreOpensTheVendorPage() throws Exception {
        AppHost host = Phone.start().host;
        final MicroEmulator real = MIDletBridge.getMicroEmulator();
        final Vector requests = new Vector();
        MIDletBridge.setMicroEmulator((MicroEmulator) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[]{MicroEmulator.class}, (proxy, method, args) -> {
                if (method.getName().equals("platformRequest")) {
                    requests.addElement(args[0]);
                }
                return method.invoke(real, args);
            }));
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

package unnamed;

import static org.junit.Assert.*;

import app.ui.text.CommandBar;
import app.ui.text.Event;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Vector;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;

/** J6: server refusals become notices with their soft-key commands; the yes/no notice answers. */
public class NoticeTest {
    /** Records the URLs the program hands to platformRequest instead of opening them. */
    static Vector recordRequests() {
        final Vector urls = new Vector();
        final MicroEmulator real = MIDletBridge.getMicroEmulator();
        MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(MicroEmulator.class.getClassLoader(),
                new Class[]{MicroEmulator.class}, new InvocationHandler() {
                    public Object invoke(Object p, Method m, Object[] a) throws Throwable {
                        if (m.getName().equals("platformRequest")) {
                            urls.addElement(a[0]);
                            return Boolean.FALSE;
                        }
                        return m.invoke(real, a);
                    }
                }));
        return urls;
    }

    static CommandBar bar(AppHost host) throws Exception {
        return (CommandBar) Phone.field(host.notificationCenter, "commandList");
    }

    static void update(final AppHost host) throws Exception {
        Phone.press(Phone.RIGHT_SOFT, Phone.FIRE); // Menu > Update Forecast
        UpdateTest.waitFor("notice", () -> host.notificationCenter.isVisible());
    }

    @Test
    public void refusalsBecomeNoticesWithTheirCommands() throws Exception {
        Phone.startServer(0); // a trial that is over at once
        Phone.start();
        final AppHost host = ((WeatherMIDlet) Phone.midlet()).host;
        Vector urls = recordRequests();

        // A registration code is refused: plain notice with Done; the code is dropped.
        WeatherStore.setIdPrefix("ABCD-1234");
        update(host);
        Notification n = UpdateTest.shownNotice(host);
        assertEquals("Registration code is incorrect!", n.text.substring(0, 31));
        assertEquals(0, n.type);
        assertEquals("HWIJ-", WeatherStore.getIdPrefix());
        assertEquals(LocalizedStrings.localize("xc"), bar(host).getItems()[0].text);
        Phone.press(Phone.LEFT_SOFT);
        assertTrue(host.weatherScreen.isVisible());
        assertNull(WeatherStore.getForecasts());

        // The trial is over: Buy Now on the left, Subscription and Back in the right menu.
        update(host);
        n = UpdateTest.shownNotice(host);
        assertEquals(LocalizedStrings.localize("vb"), n.text);
        assertEquals(2, n.type);
        CommandBar bar = bar(host);
        assertEquals("Buy Now", bar.getItems()[0].text);
        Vector menu = bar.getLists()[1];
        assertEquals(2, menu.size());
        assertEquals("Subscription", ((Event) menu.elementAt(0)).text);
        assertEquals("Back", ((Event) menu.elementAt(1)).text);
        Phone.press(Phone.RIGHT_SOFT, Phone.FIRE); // Menu > Subscription
        assertFalse(host.notificationCenter.isVisible());
        assertTrue(((SubscriptionScreen) Phone.field(host, "subscriptionScreen")).isVisible());
        host.goTo(28);

        // Yes/no (Delete City on the city list): No keeps the city, Yes deletes it.
        host.goTo(31);
        for (int i = 0; i < 2; i++) {
            host.goTo(24);
            assertEquals("No", bar(host).getItems()[0].text);
            assertEquals("Yes", bar(host).getItems()[1].text);
            Phone.press(i == 0 ? Phone.LEFT_SOFT : Phone.RIGHT_SOFT);
            assertTrue(host.summaryScreen.isVisible());
            assertEquals(3 - i, WeatherStore.getLocations().size());
        }
        host.goTo(28);

        // Buy Now opens the vendor page and leaves.
        update(host);
        assertEquals(2, UpdateTest.shownNotice(host).type);
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(1, urls.size());
        assertTrue((String) urls.elementAt(0), ((String) urls.elementAt(0)).startsWith("http://forecast.example/fcgid/go.fcg?prod="));
    }
}

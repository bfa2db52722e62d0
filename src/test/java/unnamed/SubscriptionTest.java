/*
 * Walks the registration code path end to end. A first update sets the user ID, and the
 * subscription screen then shows that ID. A code typed into the text box is submitted through the
 * box's own command listener. The server refuses the code, which raises a notice and cuts the
 * saved code back to its prefix. A reader thread copies the server's output into a log so that the
 * request carrying the code can be checked.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Phone.*;

import app.ui.text.Widget;
import java.util.Vector;
import org.junit.Test;

public class SubscriptionTest {
    /**
     * J15: the screen shows the unique ID and the trial's end from the stand-in; a registration
     * code entered there is saved and sent as userid with the update it starts; the stand-in
     * refuses it, the program says so and drops the code.
     */
    @Test
    public void registrationCodeIsSentAndARefusedOneIsDropped() throws Exception {
        final Process server = Phone.startServer(30);
        final Vector log = new Vector();
        // The server's output is read on a thread of its own, so the log keeps filling while the
        // phone runs on this one.
        final java.io.BufferedReader out = new java.io.BufferedReader(new java.io.InputStreamReader(server.getInputStream()));
        new Thread(() -> {
            try {
                for (String line; (line = out.readLine()) != null;) {
                    log.addElement(line);
                }
            } catch (java.io.IOException e) {
            }
        }).start();
        final AppHost host = Phone.start().host;
        press(RIGHT_SOFT, FIRE); // Update Forecast
        UpdateTest.waitFor("update notice", () -> host.notificationCenter.isVisible()); // the stand-in offers a program update
        // The right soft key dismisses the program-update notice that the server offers after the
        // update.
        press(RIGHT_SOFT);
        assertTrue(host.weatherScreen.isVisible());
        // The update has to come first so that the user ID is no longer this default value when
        // the subscription screen shows it.
        assertNotEquals("shddNoImei", WeatherStore.getUserId());

        Widget screen = (Widget) field(host, "subscriptionScreen");
        press(RIGHT_SOFT, DOWN, DOWN, DOWN, FIRE);
        assertTrue(screen.isVisible());
        // The text view's wrapped lines are read by reflection and searched as one string for the
        // user ID and the current location's name.
        String text = field(field(screen, "textView"), "lines").toString();
        assertTrue(text, text.contains(WeatherStore.getUserId()) && text.contains(WeatherStore.getLocation().text));

        press(LEFT_SOFT, FIRE); // Registration code
        UpdateTest.waitFor("text box", () -> Phone.display().getCurrent() instanceof javax.microedition.lcdui.TextBox);
        javax.microedition.lcdui.TextBox box = (javax.microedition.lcdui.TextBox) Phone.display().getCurrent();
        // The box opens on the saved prefix alone, so appending digits makes a full code.
        assertEquals("HWIJ-", box.getString());
        box.setString("HWIJ-1234");
        // The OK command is delivered by calling the listener that Displayable keeps in a private
        // field, as the phone would when that command is chosen.
        java.lang.reflect.Field listener = javax.microedition.lcdui.Displayable.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((javax.microedition.lcdui.CommandListener) listener.get(box)).commandAction(
            (javax.microedition.lcdui.Command) field(screen, "okCommand"), box);
        // The waits run in this order: the display returns to the program's own container, then
        // the refusal notice shows, then the request with the code as userid appears in the server
        // log.
        UpdateTest.waitFor("main display", () -> Phone.display().getCurrent() == AppHost.rootContainer);
        UpdateTest.waitFor("refusal notice", () -> host.notificationCenter.isVisible());
        UpdateTest.waitFor("userid request", () -> log.toString().contains("userid=HWIJ-1234&"));
        assertEquals(LocalizedStrings.localize("jc"),
            ((Notification) field(host.notificationCenter, "currentMessage")).text);
        // After the refusal, only the prefix remains saved.
        assertEquals("HWIJ-", WeatherStore.getIdPrefix());
    }
}

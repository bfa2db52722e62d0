package unnamed;

import javax.microedition.midlet.MIDlet;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test support: runs the program in MicroEmulator's headless host, as a phone would, and presses
 * its keys. Each test class runs in a JVM of its own (see the pom), so every class starts a new
 * phone.
 */
final class Phone {
    static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;

    private Phone() {
    }

    /**
     * Starts the program and waits until its main screen is up. Extra host options go after the
     * defaults, e.g. "--rms", "file" to keep records under user.home/.microemulator.
     */
    static WeatherMIDlet start(String... hostOptions) throws Exception {
        System.setProperty("java.awt.headless", "true");
        // The host reads the MIDlet's attributes from a jad, as a phone would; the classes come
        // from the test class path.
        java.io.File jad = java.io.File.createTempFile("weather", ".jad");
        jad.deleteOnExit();
        java.io.FileOutputStream out = new java.io.FileOutputStream(jad);
        out.write(("MIDlet-1: Weather,,unnamed.WeatherMIDlet\nMIDlet-Name: Weather\nMIDlet-Vendor: Weather\n"
                + "MIDlet-Version: " + System.getProperty("midlet.version", "1.0.0") + "\n").getBytes("UTF-8"));
        out.close();
        java.util.List<String> args = new java.util.ArrayList<String>(java.util.Arrays.asList(hostOptions));
        args.addAll(java.util.Arrays.asList("--appclassloader", "system", "--propertiesjad", jad.getPath(), "unnamed.WeatherMIDlet"));
        Headless.main(args.toArray(new String[0]));
        for (int i = 0; i < 200 && (AppHost.rootContainer == null || display().getCurrent() != AppHost.rootContainer); i++) {
            Thread.sleep(50);
        }
        drain();
        settle();
        return (WeatherMIDlet) MIDletBridge.getCurrentMIDlet();
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** Presses and releases each key in turn, as the phone's key events would arrive. */
    static void press(int... keyCodes) throws Exception {
        for (int i = 0; i < keyCodes.length; i++) {
            // Kept in a local: a key that ends the program takes the display away before the release.
            DisplayAccess display = display();
            display.keyPressed(keyCodes[i]);
            display.keyReleased(keyCodes[i]);
            drain();
            settle();
        }
    }

    /** Waits (up to 5 s) until the display has handled the events queued so far: keys arrive on its event thread. */
    static void drain() throws Exception {
        MIDlet midlet = midlet();
        final java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        try {
            javax.microedition.lcdui.Display.getDisplay(midlet).callSerially(new Runnable() {
                public void run() {
                    done.countDown();
                }
            });
        } catch (NullPointerException e) {
            if (midlet == null || MIDletBridge.getMIDletContext(midlet) == null
                    || MIDletBridge.getMIDletAccess(midlet) == null
                    || MIDletBridge.getMIDletAccess(midlet).getDisplayAccess() == null) {
                return; // the program has left, or is leaving and has given up its display
            }
            throw e;
        }
        done.await(5, java.util.concurrent.TimeUnit.SECONDS);
    }

    /** Gives the program's event and timer threads time to finish their work. */
    static void settle() throws Exception {
        Thread.sleep(150);
    }

    /**
     * Starts the stand-in server of stubs/ on a free port, with its own trial file and the given
     * trial length in days, and points the JVM's HTTP proxy at it. It stops with the JVM.
     */
    static Process startServer(double trialDays) throws Exception {
        java.net.ServerSocket socket = new java.net.ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        java.io.File state = java.io.File.createTempFile("trials", ".txt");
        state.delete();
        final Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dtrial.days=" + trialDays,
                "-Dstub.state=" + state.getPath(), "stubs/ForecastServer.java", String.valueOf(port)).redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread() {
            public void run() {
                server.destroy();
            }
        });
        java.io.BufferedReader log = new java.io.BufferedReader(new java.io.InputStreamReader(server.getInputStream()));
        String line = log.readLine();
        if (line == null || !line.contains("listening")) {
            throw new IllegalStateException("stand-in did not start: " + line);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        return server;
    }

    static MIDlet midlet() {
        return MIDletBridge.getCurrentMIDlet();
    }

    /**
     * The text the phone shows: every visible label, text box and soft-key caption of the visible
     * screens, in the order they were built, blanks and line breaks collapsed to one space.
     */
    static String screenText() throws Exception {
        StringBuffer out = new StringBuffer();
        java.util.Vector screens = (java.util.Vector) field(ui.toolkit.widgets.Display.class, "screens").get(AppHost.rootContainer);
        for (int i = 0; i < screens.size(); i++) {
            collect((app.ui.text.Widget) screens.elementAt(i), out);
        }
        return out.toString().replaceAll("\\s+", " ").trim();
    }

    private static void collect(app.ui.text.Widget w, StringBuffer out) throws Exception {
        if (!w.isVisible()) {
            return;
        }
        if (w instanceof app.ui.text.Label) {
            out.append(field(app.ui.text.Label.class, "text").get(w)).append(' ');
        } else if (w instanceof app.ui.text.PagedText) {
            java.util.Vector lines = (java.util.Vector) field(app.ui.text.PagedText.class, "lines").get(w);
            for (int i = 0; i < lines.size(); i++) {
                out.append(lines.elementAt(i)).append(' ');
            }
        } else if (w instanceof app.ui.text.Owner) {
            Object text = field(app.ui.text.Owner.class, "text").get(w);
            java.util.Vector items = (java.util.Vector) field(app.ui.text.Owner.class, "items").get(w);
            int selected = ((app.ui.text.Owner) w).getSelectedIndex();
            out.append(text != null ? text : selected < items.size() ? items.elementAt(selected) : "").append(' ');
        } else if (w instanceof ui.toolkit.widgets.ListBox) {
            java.util.Vector items = (java.util.Vector) field(ui.toolkit.widgets.ListBox.class, "items").get(w);
            for (int i = 0; i < items.size(); i++) {
                out.append(items.elementAt(i)).append(' ');
            }
        } else if (w instanceof app.ui.text.CommandBar) {
            java.lang.reflect.Method caption = app.ui.text.CommandBar.class.getDeclaredMethod("caption", int.class);
            caption.setAccessible(true);
            out.append(caption.invoke(w, 0)).append(' ').append(caption.invoke(w, 1)).append(' ');
        }
        java.util.Vector children = (java.util.Vector) field(app.ui.text.Widget.class, "children").get(w);
        for (int i = 0; i < children.size(); i++) {
            collect((app.ui.text.Widget) children.elementAt(i), out);
        }
    }

    /** The value of a field the owner's class declares, private ones included. */
    static Object field(Object owner, String name) throws Exception {
        return field(owner.getClass(), name).get(owner);
    }

    private static java.lang.reflect.Field field(Class type, String name) throws Exception {
        java.lang.reflect.Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}

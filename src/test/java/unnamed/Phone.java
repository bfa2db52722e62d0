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

    /** Starts the program and waits until its main screen is up. */
    static WeatherMIDlet start() throws Exception {
        System.setProperty("java.awt.headless", "true");
        // The host reads the MIDlet's attributes from a jad, as a phone would; the classes come
        // from the test class path.
        java.io.File jad = java.io.File.createTempFile("weather", ".jad");
        jad.deleteOnExit();
        java.io.FileOutputStream out = new java.io.FileOutputStream(jad);
        out.write(("MIDlet-1: Weather,,unnamed.WeatherMIDlet\nMIDlet-Name: Weather\nMIDlet-Vendor: Weather\n"
                + "MIDlet-Version: " + System.getProperty("midlet.version", "1.0.0") + "\n").getBytes("UTF-8"));
        out.close();
        Headless.main(new String[]{"--appclassloader", "system", "--propertiesjad", jad.getPath(), "unnamed.WeatherMIDlet"});
        for (int i = 0; i < 200 && (AppHost.rootContainer == null || display().getCurrent() != AppHost.rootContainer); i++) {
            Thread.sleep(50);
        }
        settle();
        return (WeatherMIDlet) MIDletBridge.getCurrentMIDlet();
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** Presses and releases each key in turn, as the phone's key events would arrive. */
    static void press(int... keyCodes) throws Exception {
        for (int i = 0; i < keyCodes.length; i++) {
            display().keyPressed(keyCodes[i]);
            display().keyReleased(keyCodes[i]);
            settle();
        }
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
}

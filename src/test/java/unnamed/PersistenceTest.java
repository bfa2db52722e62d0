package unnamed;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.Properties;
import org.junit.Test;

/**
 * J17: state and forecasts survive a restart (a new JVM on the same record files), and a new
 * MIDlet-Version starts from scratch.
 */
public class PersistenceTest {
    @Test
    public void stateAndForecastsSurviveARestartUntilTheVersionChanges() throws Exception {
        Phone.startServer(30);
        File home = Files.createTempDirectory("phone-home").toFile();
        Properties first = run(home, "2.0.0", "update");
        assertTrue(first.toString(), first.getProperty("before").contains("Not updated"));
        assertEquals(first.toString(), "3", first.getProperty("forecasts"));

        Properties again = run(home, "2.0.0", "look");
        String text = again.getProperty("text");
        assertEquals(again.toString(), "3", again.getProperty("forecasts"));
        assertTrue(text, text.contains("London") && text.contains("Updated") && !text.contains("Not updated"));

        Properties upgraded = run(home, "2.0.1", "look");
        text = upgraded.getProperty("text");
        assertEquals(upgraded.toString(), "none", upgraded.getProperty("forecasts"));
        assertTrue(text, text.contains("Moscow") && text.contains("Not updated"));

        // Records without a version record (as an older build left them) are dropped all the same.
        run(home, "2.0.1", "update");
        assertTrue(new File(new File(home, ".microemulator").listFiles()[0], "shddGisMeteoVersion.rs").delete());
        Properties unversioned = run(home, "2.0.1", "look");
        assertEquals(unversioned.toString(), "none", unversioned.getProperty("forecasts"));
        assertTrue(unversioned.toString(), unversioned.getProperty("text").contains("Not updated"));
    }

    /** Runs Main in a new JVM and returns the RESULT lines it printed as properties. */
    private static Properties run(File home, String version, String what) throws Exception {
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
                "-Duser.home=" + home, "-Dmidlet.version=" + version, "-Dhttp.proxyHost=127.0.0.1",
                "-Dhttp.proxyPort=" + System.getProperty("http.proxyPort"), Main.class.getName(), what).redirectErrorStream(true).start();
        Properties result = new Properties();
        BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream(), "UTF-8"));
        for (String line; (line = out.readLine()) != null;) {
            if (line.startsWith("RESULT ")) {
                int eq = line.indexOf('=');
                result.setProperty(line.substring(7, eq), line.substring(eq + 1));
            }
        }
        p.waitFor();
        return result;
    }

    /** One phone session on file records: "update" fetches, picks the second city and exits; "look" only looks. */
    public static final class Main {
        public static void main(String[] args) throws Exception {
            try {
                WeatherMIDlet midlet = Phone.start("--rms", "file");
                if (args[0].equals("update")) {
                    System.out.println("RESULT before=" + Phone.screenText());
                    Phone.press(Phone.RIGHT_SOFT, Phone.FIRE); // Menu > Update Forecast
                    AppHost host = midlet.host;
                    // the program-update check that follows the first update stamps the forecast time
                    for (int i = 0; i < 100 && WeatherStore.getForecastTime() == 0; i++) {
                        Thread.sleep(100);
                    }
                    Phone.settle();
                    if (host.notificationCenter.isVisible()) {
                        Phone.press(Phone.RIGHT_SOFT); // Back from the program-update notice
                    }
                    Phone.press(Phone.DOWN);
                    Phone.press(Phone.RIGHT_SOFT, Phone.UP, Phone.FIRE); // Menu > Exit
                    for (int i = 0; i < 100 && Phone.midlet() == midlet; i++) {
                        Thread.sleep(50);
                    }
                }
                System.out.println("RESULT text=" + Phone.screenText());
                System.out.println("RESULT forecasts=" + (WeatherStore.getForecasts() == null ? "none" : "" + WeatherStore.getForecasts().size()));
            } finally {
                System.out.flush();
                System.exit(0);
            }
        }
    }
}

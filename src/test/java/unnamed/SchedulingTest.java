package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;
import org.junit.BeforeClass;
import org.junit.Test;

public class SchedulingTest {
    private static final long HOUR = 3600000L;
    private static AppHost host;
    /** Arrival times of the stand-in's forecast requests. */
    private static final Vector requests = new Vector();


    @BeforeClass
    public static void start() throws Exception {
        final java.io.BufferedReader out = new java.io.BufferedReader(
            new java.io.InputStreamReader(Phone.startServer(30).getInputStream()));
        new Thread(() -> {
            try {
                for (String line; (line = out.readLine()) != null;) {
                    if (line.contains("intellicast")) {
                        requests.addElement(new Long(System.currentTimeMillis()));
                    }
                }
            } catch (java.io.IOException e) {
            }
        }).start();
        host = Phone.start().host;
    }

    /**
     * Reschedules with the mode, value and last update time given and returns the seconds until
     * the timer's update reached the stand-in, or -1 when none came within the limit.
     */
    private static double secondsToUpdate(int mode, int option, long lastUpdate, int limit) throws Exception {
        while (((Boolean) Phone.field(host.weatherScreen, "connecting")).booleanValue()) {
            Thread.sleep(50);
        }
        requests.removeAllElements();
        WeatherStore.setUpdateMode(mode);
        WeatherStore.setUpdateOption(option);
        WeatherStore.lastUpdateTime = lastUpdate;
        long start = System.currentTimeMillis();
        host.refresh();
        for (int i = 0; i < limit * 20 && requests.isEmpty(); i++) {
            Thread.sleep(50);
        }
        return requests.isEmpty() ? -1 : (((Long) requests.elementAt(0)).longValue() - start) / 1000.0;
    }

    private static void assertBetween(double low, double high, double value) {
        assertTrue(low + " <= " + value + " <= " + high, low <= value && value <= high);
    }

    /**
     * J13: every N hours the update comes one period after the last update; a slot missed by
     * up to 30 s runs in 5 s, one missed by more waits for the next slot; at a preset time the
     * same grace holds, and a time long past waits for tomorrow.
     */
    @Test
    public void updateSchedulerPostsTheUpdateOnTime() throws Exception {
        long now = System.currentTimeMillis();
        assertBetween(2, 4.5, secondsToUpdate(1, 1, now - HOUR + 3000, 8));
        now = System.currentTimeMillis();
        assertBetween(4, 8, secondsToUpdate(1, 1, now - HOUR - 10000, 9));
        now = System.currentTimeMillis();
        assertEquals(-1, secondsToUpdate(1, 1, now - HOUR - 40000, 7), 0);

        CivilDate time = new CivilDate(System.currentTimeMillis() - 60000);
        assertEquals(-1, secondsToUpdate(0, time.getHour() << 8 | time.getMinute(), -1, 7), 0);
        while (System.currentTimeMillis() / 1000 % 60 > 15) {
            Thread.sleep(200); // the grace case wants the minute's slot 0-15 s ago
        }
        time = new CivilDate(System.currentTimeMillis());
        assertBetween(0, 8, secondsToUpdate(0, time.getHour() << 8 | time.getMinute(), -1, 9));
    }
}

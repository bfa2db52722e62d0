package unnamed;

import static org.junit.Assert.*;

import java.util.Calendar;
import org.junit.Test;

/** J16: Menu > Exit saves, asks for the update alarm (which MicroEmulator refuses) and leaves. */
public class ExitTest {
    @Test
    public void exitSavesSchedulesTheNextUpdateAlarmAndLeaves() throws Exception {
        WeatherMIDlet midlet = Phone.start();
        long now = System.currentTimeMillis();
        WeatherStore.setUpdateMode(1); // auto update every 3 hours, last one an hour ago
        WeatherStore.setUpdateOption(3);
        WeatherStore.lastUpdateTime = now - 3600000L;
        WeatherStore.setPressureUnit(0);
        Phone.press(Phone.RIGHT_SOFT, Phone.UP, Phone.FIRE); // Menu > Exit, the last item
        for (int i = 0; i < 100 && Phone.midlet() == midlet; i++) {
            Thread.sleep(50);
        }
        assertNotSame("the MIDlet has left", midlet, Phone.midlet());
        Object exit = Phone.field(midlet.host, "exitHandler");
        assertEquals(now + 2 * 3600000L, ((Long) Phone.field(exit, "alarmTime")).longValue());
        WeatherStore.setPressureUnit(2);
        WeatherStore.loadState();
        assertEquals("saved at exit", 0, WeatherStore.getPressureUnit());

        // at a preset time: the next time the clock shows it, today or tomorrow
        Calendar past = Calendar.getInstance(), soon = Calendar.getInstance();
        past.set(Calendar.SECOND, 0);
        past.set(Calendar.MILLISECOND, 0);
        soon.setTime(past.getTime());
        past.add(Calendar.MINUTE, -2);
        soon.add(Calendar.MINUTE, 2);
        assertEquals(past.getTimeInMillis() + 86400000L, presetAlarm(past));
        assertEquals(soon.getTimeInMillis(), presetAlarm(soon));
    }

    private static long presetAlarm(Calendar at) throws Exception {
        WeatherStore.setUpdateMode(0);
        WeatherStore.setUpdateOption(at.get(Calendar.HOUR_OF_DAY) << 8 | at.get(Calendar.MINUTE));
        AlarmScheduler exit = new AlarmScheduler(Phone.midlet());
        exit.onShow();
        return ((Long) Phone.field(exit, "alarmTime")).longValue();
    }
}

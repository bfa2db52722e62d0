/*
 * Schedules the next launch of the MIDlet through the MIDP push registry and then ends the MIDlet.
 * onShow saves the store, works out an alarm time from the update mode and starts a thread. run
 * registers that alarm, then calls notifyDestroyed whatever the outcome. With any mode other than
 * 0 or 1 no thread is made and the MIDlet is destroyed at once.
 */
package unnamed;

import ui.toolkit.commands.Command;
import ui.toolkit.commands.CommandListener;
import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.PushRegistry;
import javax.microedition.midlet.MIDlet;

/**
 * Registers a push alarm for the next weather update, then exits the MIDlet.
 */
public final class AlarmScheduler implements CommandListener, Runnable {
    private final MIDlet midlet;
    /**
     * Written by onShow before the thread is started and read by run, so run sees the value
     * computed for this call.
     */
    private long alarmTime = 0L;
    private Thread alarmThread;

    public AlarmScheduler(MIDlet midlet) {
        this.midlet = midlet;
    }

    public final void applyItem(Command event) {
    }

    public final void onShow() {
        WeatherStore.saveState();
        int mode = WeatherStore.getUpdateMode();
        if (mode == 0) {
            int option = WeatherStore.getUpdateOption();
            CivilDate now = new CivilDate(System.currentTimeMillis());
            CivilDate alarm = new CivilDate(0L);
            // The update option packs two fields: the bits above the low byte go in the slot after
            // the year, the low byte in the next, and the last is zero; 1822 gives 7 and 30.
            alarm.setDateTime(now.getDayOfMonth(), now.getMonth(), now.getYear(), option >> 8, option & 255, 0);
            // A time already past today moves to the same time on the next day.
            if (alarm.getTime() < now.getTime()) {
                alarm.setTime(alarm.getTime() + 86400000L);
            }

            this.alarmTime = alarm.getTime();
            this.alarmThread = new Thread(this);
        }

        if (mode == 1) {
            long nextTime = WeatherStore.lastUpdateTime;
            long currentTime = System.currentTimeMillis();
            if (currentTime >= nextTime) {
                // The option is a count of hours turned into milliseconds: 3 gives 10800000. From
                // a last update at t with now at t plus 7 hours, nextTime stops at t plus 9 hours.
                int interval = WeatherStore.getUpdateOption() * 60 * 60 * 1000;

                // Step forward in whole intervals until the current time is passed
                for(; nextTime < currentTime; nextTime += interval) {
                }
            }

            this.alarmTime = nextTime;

            this.alarmThread = new Thread(this);
        }

        if (this.alarmThread != null) {
            this.alarmThread.start();
        } else {
            this.midlet.notifyDestroyed();
        }

    }

    public final boolean handleCommand(Command event) {
        return true;
    }

    public final void run() {
        try {
            PushRegistry.registerAlarm("unnamed.WeatherMIDlet", this.alarmTime);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (ConnectionNotFoundException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            // Keep silent
        } catch (Exception e) {
            // Keep silent
        }

        this.midlet.notifyDestroyed();
    }
}

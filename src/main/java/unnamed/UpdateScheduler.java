/*
 * Schedules repeating timer tasks that each call goTo(10) on the owner when one is set. The tasks
 * run either every option hours or once a day at a set time. scheduleNextUpdate() works out the
 * first delay from the update mode and option in WeatherStore and adds a task to a shared timer
 * that is created on demand. cancelAll() stops every task and drops the timer.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;

public final class UpdateScheduler extends TimerTask {
    private static Timer timer;
    static AppHost owner;

    public final void run() {
        if (owner != null) {
            owner.goTo(10);
        }
    }

    public static boolean isRunning() {
        return timer != null;
    }

    /**
     * Every call adds another repeating task to the same timer, and only cancelAll() stops them.
     */
    private static void schedule(long firstTime, long period) {
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(new UpdateScheduler(), firstTime, period);
    }

    public static void cancelAll() {
        if (timer != null) {
            try {
                timer.cancel();
                timer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void scheduleNextUpdate() {
        // Mode 1 repeats every option hours and mode 0 runs once a day at a packed time; other
        // modes schedule nothing.
        final int updateMode = WeatherStore.getUpdateMode();
        if (updateMode == 1) { // по таймеру

            int option = WeatherStore.getUpdateOption();
            long period = option * 60 * 60 * 1000;

            // дата и время следующего обновления
            long timerTime;
            // With no recorded update (-1), or one in the future, the first run waits a full
            // period.
            if (WeatherStore.lastUpdateTime == -1L) {
                schedule(period, period);
                return;
            }
            long nextUpdateTime = WeatherStore.lastUpdateTime;
            long now = System.currentTimeMillis();
            if (nextUpdateTime > now) {
                schedule(period, period);
                return;
            }
            // nextUpdateTime steps from the last update by whole periods to the first point after
            // now. Example: with a period of 3 h, a last update at 10:00 and now at 13:00:10, it
            // becomes 16:00. nextPeriod is then 10 s behind, within 30 s, so the task fires in 5
            // s; at 14:00 it would wait until 16:00.
            while (nextUpdateTime <= now) {
                // проверяем не пропущено ли обновление
                nextUpdateTime += period;
            }
            long nextPeriod = nextUpdateTime - period - now; // сколько осталось от последней даты обновления до текущей
            if (now >= WeatherStore.lastUpdateTime + period) { // последнее обновление было давно
                if (nextPeriod >= 0 || (nextPeriod < 0 && nextPeriod < -30000)) {
                    timerTime = nextUpdateTime - now;
                } else {
                    timerTime = 5000;
                }
            } else {
                timerTime = nextUpdateTime - now;
            }

            schedule(timerTime, period);
        } else if (updateMode == 0) { // по часам
            int updateTime = WeatherStore.getUpdateOption();

            CivilDate curDate = new CivilDate(System.currentTimeMillis());

            CivilDate date = new CivilDate(0);
            date.setDate(curDate.getDayOfMonth(), curDate.getMonth(), curDate.getYear());

            // The low byte holds minutes and the higher bits hold hours: 0x0712 means 7:18, which
            // is 438 minutes added to the date.
            int updateMinutes = (updateTime & 0xFF);
            int updateHours = (updateTime >> 8);

            date.setTime(date.getTime() + (updateMinutes + updateHours * 60) * 60 * 1000);

            long gap = date.getTime() - curDate.getTime();
            long delay = 24 * 60 * 60 * 1000; // день
            // A time missed by up to 30 s still fires in 5 s. A later miss waits for the same time
            // next day; for example, 07:00 missed at 09:00 gives a delay of 22 h.
            if (gap >= 0) {
                // если метка времени не протухла
                delay = gap;
            } else if (gap >= -30000) {
                delay = 5000;
            } else {
                // время уже прошло, откладываем до того же времени следующего дня
                delay = delay + gap;
            }

            schedule(delay, 24 * 60 * 60 * 1000);
        }
    }
}

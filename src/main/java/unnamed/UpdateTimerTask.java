package unnamed;

import java.util.TimerTask;

final class UpdateTimerTask extends TimerTask {
    private final ChartScreen owner;

    UpdateTimerTask(ChartScreen chartScreen) {
        this.owner = chartScreen;
    }

    /**
     * The wait animation targets the Auto Update screen only while refresh runs. Its target is
     * set before start and cleared after stop, and pendingCheck is set before event 15 is posted.
     */
    public final void run() {
        ScreenStyles.waitAnimation.setScreen(ChartScreen.getOwner(owner).autoUpdateScreen);
        ScreenStyles.waitAnimation.start();
        WeatherStore.setForecastTime(owner.timeChooser.getForecastTime());
        WeatherStore.saveState();
        ChartScreen.getOwner(owner).refresh();
        ScreenStyles.waitAnimation.stop();
        ScreenStyles.waitAnimation.setScreen(null);
        owner.pendingCheck = true;
        ChartScreen.getOwner(owner).goTo(15);
    }
}

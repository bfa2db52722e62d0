package unnamed;

import javax.microedition.midlet.MIDlet;

/**
 * The program's MIDlet: starts the host once, and saves the state whenever the host pauses or
 * ends it.
 */
public final class WeatherMIDlet extends MIDlet {
    /** Set by the screens once the user has pressed a key. */
    public boolean userInteracted;
    AppHost host;

    protected void startApp() {
        if (this.host == null) {
            WeatherStore.setAppVersion(this.getAppProperty("MIDlet-Version"));
            WeatherStore.loadState();
            WeatherStore.loadForecasts();
            this.host = new AppHost(this);
            UpdateScheduler.owner = this.host;
            UpdateScheduler.scheduleNextUpdate();
            this.host.goTo(28);
        }
        javax.microedition.lcdui.Display.getDisplay(this).setCurrent(AppHost.rootContainer);
    }

    protected void pauseApp() {
        WeatherStore.saveState();
    }

    protected void destroyApp(boolean unconditional) {
        WeatherStore.saveState();
    }
}

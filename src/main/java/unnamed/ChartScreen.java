package unnamed;

import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import ui.toolkit.commands.Command;
import ui.toolkit.commands.CommandListener;
import app.ui.text.CommandBar;
import app.ui.text.Font;
import app.ui.text.FontFactory;
import app.ui.text.Label;
import app.ui.text.Owner;
import app.ui.text.Widget;

/**
 * The Auto Update screen: one selector for the mode (Off, Periodically, At preset time) and one
 * for its value (every N hours, or the time of day). Done stores the choice and hands the rest to
 * an UpdateTimerTask, which reschedules the updates under the wait animation and then closes the
 * screen with command 15. Back drops the changes.
 */
public final class ChartScreen extends Widget implements CommandListener {
    /** Update periods offered in Periodically mode, in hours. */
    private static final int[] PERIODS = { 1, 2, 3, 4, 6, 8, 12, 24 };
    /** Minutes between two preset times offered. */
    private static final int TIME_STEP = 30;

    /** The choice being edited, and the time of the next update it gives. */
    final TimeChooser timeChooser = new TimeChooser();
    /** Set by the UpdateTimerTask just before it posts 15; that 15 then closes the screen. */
    boolean pendingCheck = false;

    private AppHost host;
    private CommandBar bar;
    private Label titleLabel;
    private Label valueLabel;
    private Owner modeList;
    private Owner valueList;
    private Owner focused;
    private Vector modeItems = new Vector();
    private Vector valueItems = new Vector();
    /** The mode the value items were built for, -1 for none. */
    private int shownMode = -1;
    private int lastLanguage = -1;
    /** True from Done until the task's 15 closes the screen. */
    private boolean busy = false;
    private Timer timer;
    private Font labelFont = FontFactory.getFont(14, true, false, false);
    private int selectedColor = 0x68C0FF;
    private int normalColor = 0xBBBBBB;

    static AppHost getOwner(ChartScreen screen) {
        return screen.host;
    }

    /**
     * The bar sees each key first, then the focused selector. A key the selector leaves is
     * UP/DOWN moving the focus. Keys are ignored while the new settings are being applied.
     */
    public final boolean handlePressed(final int keyCode, final int gameAction) {
        if (this.busy) {
            return true;
        }
        if (this.bar.handlePressed(keyCode, gameAction)) {
            if (this.focused.handlePressed(keyCode, gameAction)) {
                if (gameAction == Canvas.DOWN && this.focused == this.modeList && this.valueList.isVisible()) {
                    this.setFocused(this.valueList);
                } else if (gameAction == Canvas.UP && this.focused == this.valueList) {
                    this.setFocused(this.modeList);
                }
            }
            this.modeChanged();
        }
        return true;
    }

    public final boolean handleRepeated(final int keyCode, final int gameAction) {
        if (this.busy) {
            return true;
        }
        if (this.bar.handleRepeated(keyCode, gameAction)) {
            this.focused.handleRepeated(keyCode, gameAction);
            this.modeChanged();
        }
        return true;
    }

    public final boolean handleReleased(final int keyCode, final int gameAction) {
        if (this.bar.handleReleased(keyCode, gameAction)) {
            this.focused.handleReleased(keyCode, gameAction);
        }
        return true;
    }

    public final boolean paint() {
        ScreenStyles.drawHeaderLine(this.graphics);
        return true;
    }

    public ChartScreen(final AppHost host) {
        super(AppHost.rootContainer);
        this.host = host;
        this.bar = new CommandBar(this, FontFactory.getDefaultFont().getHeight() * 2);
        ScreenStyles.styleBarDetails(this.bar);
        final int headerSpan = ScreenStyles.borderWidth + ScreenStyles.headerHeight;
        this.titleLabel = new Label(this, 0, 5, "");
        this.titleLabel.setFont(FontFactory.getFont(16, true, false, false));
        // Mode selector 20 px below the header, the value's caption 20 px below it, and the value
        // selector 10 px below the caption; both selectors are inset 6 px on each side.
        this.modeList = new Owner(this, 6, headerSpan + 20, this.getWidth() - 12, 20, 2);
        ScreenStyles.styleSelector(this.modeList);
        this.modeList.setArrows(ImageCache.firstArrow, ImageCache.secondArrow);
        this.valueLabel = new Label(this, 0, this.modeList.getY() + this.modeList.getHeight() + 20, "");
        this.valueLabel.setFont(this.labelFont);
        this.valueList = new Owner(this, 6, this.valueLabel.getY() + this.labelFont.getHeight() + 10, this.getWidth() - 12, 20, 2);
        ScreenStyles.styleSelector(this.valueList);
        this.valueList.setArrows(ImageCache.firstArrow, ImageCache.secondArrow);
        this.focused = this.modeList;
        this.setVisible(false);
    }

    public final void applyItem(final Command command) {
        if (command instanceof TextEntryItem) {
            final TextEntryItem textEntryItem = (TextEntryItem)command;
            if (textEntryItem.entry == null) {
                return;
            }
            TextEntryItem.placeEntry(textEntryItem, this.bar);
        }
    }

    /**
     * Texts are rebuilt when the language changed; the choice is always reloaded from
     * WeatherStore, so a Back earlier leaves nothing behind.
     */
    public final void onShow() {
        if (this.lastLanguage != WeatherStore.getLanguageIndex()) {
            this.lastLanguage = WeatherStore.getLanguageIndex();
            ScreenStyles.styleBar(this.bar);
            final String text = LocalizedStrings.localize("n");
            final Font font = FontFactory.getFont(16, true, false, false);
            this.titleLabel.setText(text);
            this.titleLabel.setBounds((this.getWidth() >> 1) - (font.stringWidth(text) >> 1), this.titleLabel.getY(), this.titleLabel.getWidth(), this.titleLabel.getHeight());
            // Index i is mode 2 - i: Off (2), Periodically (1), At preset time (0).
            this.modeItems.removeAllElements();
            this.modeItems.addElement(LocalizedStrings.localize("cg"));
            this.modeItems.addElement(LocalizedStrings.localize("ag"));
            this.modeItems.addElement(LocalizedStrings.localize("dg"));
            this.modeList.setItems(this.modeItems);
        }
        this.busy = false;
        this.pendingCheck = false;
        this.timeChooser.mode = WeatherStore.getUpdateMode();
        this.timeChooser.option = WeatherStore.getUpdateOption();
        if (this.timeChooser.mode < 0 || this.timeChooser.mode > 2) {
            this.timeChooser.mode = 2;
        }
        this.modeList.setSelectedIndex(2 - this.timeChooser.mode);
        this.shownMode = -1;
        this.buildValues(this.timeChooser.mode, this.timeChooser.option);
        this.setFocused(this.modeList);
        this.bar.setListener(this.host);
        this.redraw();
        this.setVisible(true);
        AppHost.rootContainer.refresh();
    }

    /**
     * Done (15) from the user stores the choice and starts the task, keeping the screen up under
     * the wait animation; the task's own 15 (pendingCheck set) closes it. While the task runs
     * every other command is refused. Back (16) and the rest hide the screen unchanged.
     */
    public final boolean handleCommand(final Command command) {
        final int type = command.getType();
        if (this.pendingCheck) {
            this.pendingCheck = false;
            this.busy = false;
            // This runs on the timer's own thread, inside its only task, so the thread ends here.
            if (this.timer != null) {
                this.timer.cancel();
                this.timer = null;
            }
            this.setVisible(false);
            return true;
        }
        if (this.busy) {
            return false;
        }
        if (type == 15) {
            final int mode = 2 - this.modeList.getSelectedIndex();
            final int option = this.optionAt(mode, this.valueList.getSelectedIndex());
            this.timeChooser.mode = mode;
            this.timeChooser.option = option;
            WeatherStore.setUpdateMode(mode);
            WeatherStore.setUpdateOption(option);
            this.busy = true;
            this.timer = new Timer();
            this.timer.schedule(new UpdateTimerTask(this), 0L);
            return false;
        }
        this.setVisible(false);
        return true;
    }

    private void setFocused(final Owner list) {
        final Owner other = list == this.modeList ? this.valueList : this.modeList;
        other.setBackgroundColor(-1);
        other.setBorderColor(this.normalColor);
        list.setBackgroundColor(this.selectedColor);
        list.setBorderColor(this.selectedColor);
        this.focused = list;
        this.redraw();
    }

    /**
     * Rebuilds the value selector when the mode selector moved, keeping the stored option for
     * the stored mode and a default for the others.
     */
    private void modeChanged() {
        final int mode = 2 - this.modeList.getSelectedIndex();
        if (mode != this.shownMode) {
            final int option = mode == WeatherStore.getUpdateMode() ? WeatherStore.getUpdateOption() : -1;
            this.buildValues(mode, option);
            this.redraw();
        }
    }

    /**
     * Fills the value selector for the mode and selects option in it (-1 picks the default:
     * every 3 hours, or 07:00). Off has no value, so its selector and caption are hidden.
     */
    private void buildValues(final int mode, final int option) {
        this.shownMode = mode;
        this.valueItems = new Vector();
        int index = 0;
        String caption = "";
        if (mode == 1) {
            caption = LocalizedStrings.localize("ag");
            final String pattern = LocalizedStrings.localize("uc");
            index = 2;
            for (int i = 0; i < PERIODS.length; ++i) {
                this.valueItems.addElement(LocalizedStrings.fillPlaceholders(pattern, new String[]{ Integer.toString(PERIODS[i]) }));
                // The longest period not above the stored one.
                if (option > 0 && PERIODS[i] <= option) {
                    index = i;
                }
            }
        } else if (mode == 0) {
            caption = LocalizedStrings.localize("dg");
            index = 7 * 60 / TIME_STEP;
            for (int minutes = 0; minutes < 24 * 60; minutes += TIME_STEP) {
                this.valueItems.addElement(timeText(minutes / 60, minutes % 60));
            }
            if (option >= 0) {
                final int minutes = (option >> 8) * 60 + (option & 0xFF);
                if (minutes >= 0 && minutes < 24 * 60) {
                    index = minutes / TIME_STEP;
                }
            }
        }
        this.valueList.setItems(this.valueItems);
        if (this.valueItems.size() > 0) {
            this.valueList.setSelectedIndex(index);
        }
        this.valueLabel.setFont(this.labelFont);
        this.valueLabel.setText(caption);
        this.valueLabel.setBounds((this.getWidth() >> 1) - (this.labelFont.stringWidth(caption) >> 1), this.valueLabel.getY(), this.valueLabel.getWidth(), this.valueLabel.getHeight());
        this.valueLabel.setVisible(mode != 2);
        this.valueList.setVisible(mode != 2);
        if (mode == 2 && this.focused == this.valueList) {
            this.setFocused(this.modeList);
        }
    }

    /** The stored option for the value at index: hours, or hour << 8 | minute; 0 for Off. */
    private int optionAt(final int mode, final int index) {
        if (mode == 1) {
            return PERIODS[Math.max(0, Math.min(index, PERIODS.length - 1))];
        }
        if (mode == 0) {
            final int minutes = Math.max(0, index) * TIME_STEP % (24 * 60);
            return (minutes / 60) << 8 | minutes % 60;
        }
        return 0;
    }

    private static String timeText(final int hour, final int minute) {
        final StringBuffer text = new StringBuffer(5);
        if (hour < 10) {
            text.append('0');
        }
        text.append(hour).append(':');
        if (minute < 10) {
            text.append('0');
        }
        text.append(minute);
        return text.toString();
    }

    /**
     * The auto update choice confirmed last. getForecastTime is the time the update period counts
     * from, which WeatherStore.setForecastTime keeps as the last update time that UpdateScheduler
     * and AlarmScheduler step from: now for a new period, else the stored time, left as it is.
     */
    static final class TimeChooser {
        int mode = 2;
        int option = 0;

        final long getForecastTime() {
            if (this.mode == 1 && this.option > 0) {
                return System.currentTimeMillis();
            }
            return WeatherStore.getForecastTime();
        }
    }
}

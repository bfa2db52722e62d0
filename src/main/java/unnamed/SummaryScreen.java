/*
 * Lists saved locations and handles deleting one through a confirmation notice. handleCommand type
 * 24 queues a type 1 notice with command 31 and sets confirmPending; when that notice's close key
 * is chosen, MessageScreen sets deleteSelected, and the next onShow removes the selected location
 * and its forecast and saves the store. onShow also switches the bar between empty-list mode,
 * where this screen handles the soft keys in onEvent, and normal mode, where the AppHost listens.
 * Keys go to the command bar first, then to the list.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import ui.toolkit.commands.Command;
import ui.toolkit.commands.CommandListener;
import ui.toolkit.widgets.Display;
import app.ui.text.Event;
import app.ui.text.Font;
import app.ui.text.FontFactory;
import app.ui.text.KeyListener;
import ui.toolkit.widgets.ListBox;
import app.ui.text.CommandBar;
import app.ui.text.Repaintable;
import ui.toolkit.widgets.SoftKeys;
import app.ui.text.Label;
import app.ui.text.Widget;

/**
 * Lists the saved locations. emptyMode is true in empty-list mode, where the soft keys are
 * relabelled and this screen handles them itself.
 */
public final class SummaryScreen extends Widget implements Repaintable, KeyListener, CommandListener {
    private ListBox list;
    private Display display;
    private CommandBar menu;
    private int lastLanguage;
    private boolean emptyMode;
    /**
     * Written by MessageScreen; read and cleared in onShow.
     */
    protected boolean deleteSelected;
    private Label summaryHeader;
    /**
     * The bar's original left item and right list, saved on the first switch to empty mode and put
     * back when locations exist again.
     */
    private Event backCommand;
    private Vector extraItems;
    private AppHost host;
    /**
     * True from queuing a delete confirmation until the next onShow; while true, that onShow
     * leaves the list and its selection as they are.
     */
    private boolean confirmPending;

    /**
     * Serves as the list's selection action. It goes to screen 15 only when locations exist
     * (emptyMode false).
     */
    public final void repaint() {
        if (!this.emptyMode) {
            this.host.goTo(15);
        }
    }

    public final boolean handlePressed(final int keyCode, final int gameAction) {
        // Any key marks the midlet as used; keys outside the same handled set as in MessageScreen
        // send wizard action 31 and go to screen 32.
        this.host.midlet.userInteracted = true;
        if (!SoftKeys.isNavigationKey() && !SoftKeys.isActionKey() && gameAction != Canvas.UP && gameAction != Canvas.LEFT && gameAction != Canvas.RIGHT && gameAction != Canvas.DOWN && (keyCode < Canvas.KEY_NUM0 || keyCode > Canvas.KEY_NUM9) && keyCode != Canvas.KEY_STAR && keyCode != Canvas.KEY_POUND && keyCode != -8 && keyCode != -11 && keyCode != -10 && gameAction != Canvas.FIRE) {
            this.host.wizardScreen.pendingAction = 31;
            this.host.goTo(32);
            return true;
        }
        if (this.menu.handlePressed(keyCode, gameAction)) {
            this.list.handlePressed(keyCode, gameAction);
        }
        return true;
    }

    public final boolean handleRepeated(final int keyCode, final int gameAction) {
        if (this.menu.handleRepeated(keyCode, gameAction)) {
            this.list.handleRepeated(keyCode, gameAction);
        }
        return true;
    }

    public final boolean handleReleased(final int keyCode, final int gameAction) {
        if (this.menu.handleReleased(keyCode, gameAction)) {
            this.list.handleReleased(keyCode, gameAction);
        }
        return true;
    }

    public final boolean paint() {
        ScreenStyles.drawHeaderLine(graphics);
        return true;
    }

    public SummaryScreen(final AppHost host) {
        super(AppHost.rootContainer);
        this.lastLanguage = -1;
        this.emptyMode = false;
        this.deleteSelected = false;
        this.extraItems = null;
        this.confirmPending = false;
        this.host = host;
        this.display = AppHost.rootContainer;
        this.menu = new CommandBar(this, FontFactory.getDefaultFont().getHeight() * 2);
        ScreenStyles.styleBarDetails(this.menu);
        this.summaryHeader = new Label(this, 0, 5, "");
        final Font font = FontFactory.getFont(16, true, false, false);
        this.summaryHeader.setFont(font);
        // The list starts 5 px below the border and header and ends at the command bar.
        final int top = ScreenStyles.borderWidth + ScreenStyles.headerHeight + 5;
        this.list = new ListBox(this, 0, top, this.getWidth(), this.getHeight() - top - this.menu.getBarHeight());
        ScreenStyles.styleList(this.list);
        this.setVisible(false);
    }

    public final void applyItem(final Command command) {
        if (command instanceof TextEntryItem) {
            // Type 9 commands are never placed on this bar.
            if (command.getType() == 9) {
                return;
            }
            final TextEntryItem textEntryItem = (TextEntryItem)command;
            if (textEntryItem.entry == null) {
                return;
            }
            TextEntryItem.placeEntry(textEntryItem, this.menu);
        }
    }

    public final void onShow() {
        if (this.lastLanguage != WeatherStore.getLanguageIndex()) {
            this.lastLanguage = WeatherStore.getLanguageIndex();
            ScreenStyles.styleBar(this.menu);
            final Font font = FontFactory.getFont(16, true, false, false);
            final String text = LocalizedStrings.localize("md");
            this.summaryHeader.setText(text);
            this.summaryHeader.setBounds((this.getWidth() >> 1) - (font.stringWidth(text) >> 1), this.summaryHeader.getY(), this.summaryHeader.getWidth(), this.summaryHeader.getHeight());
        }
        final Vector locations = WeatherStore.getLocations();
        // The flag is set when the confirmation message is closed. The location is read by index
        // before it is removed, so its forecast is deleted first. Clearing confirmPending forces
        // the list to be rebuilt.
        if (this.deleteSelected) {
            final LocalizedString locationAt = WeatherStore.getLocationAt(this.list.getSelectedIndex());
            WeatherStore.removeForecast(locationAt.cityId);
            WeatherStore.removeLocation(this.list.getSelectedIndex());
            this.deleteSelected = false;
            if (locations.size() == 0) {
                WeatherStore.setLastForecastId(-1);
            }
            WeatherStore.saveState();
            WeatherStore.saveForecasts();
            this.confirmPending = false;
        }
        if (!this.confirmPending) {
            this.list.clear();
            for (int i = 0; i < locations.size(); ++i) {
                this.list.addItem(((LocalizedString)locations.elementAt(i)).getTranslation(), true);
            }
            // Reselects the last forecast id when it falls inside the list, else the last item;
            // with 3 items and id 5 the selection is 2.
            if (WeatherStore.getLastForecastId() < this.list.getCount()) {
                this.list.setSelected(WeatherStore.getLastForecastId());
            } else {
                this.list.setSelected(this.list.getCount() - 1);
            }
        }
        this.confirmPending = false;
        ScreenStyles.styleScrollBar(this.list.getScrollBar());
        // Empty mode relabels the soft keys, detaches the right list and makes this screen the
        // bar's listener.
        if (locations.size() == 0) {
            if (this.backCommand == null) {
                this.backCommand = this.menu.getItems()[SoftKeys.LEFT];
            }
            this.menu.setLabel(SoftKeys.LEFT, LocalizedStrings.localize("lc"));
            this.menu.setLabel(SoftKeys.RIGHT, LocalizedStrings.localize("c"));
            if (this.extraItems == null) {
                this.extraItems = this.menu.getLists()[SoftKeys.RIGHT];
            }
            this.menu.setList(null, SoftKeys.RIGHT);
            this.menu.setListener(this);
            this.emptyMode = true;
        } else {
            if (this.backCommand != null) {
                this.menu.setItem(SoftKeys.LEFT, this.backCommand);
            }
            this.menu.setLabel(SoftKeys.LEFT, LocalizedStrings.localize("xc"));
            this.menu.setLabel(SoftKeys.RIGHT, LocalizedStrings.localize("z"));
            if (this.extraItems != null) {
                this.menu.setList(this.extraItems, SoftKeys.RIGHT);
            }
            this.menu.setListener(this.host);
            this.emptyMode = false;
        }
        this.setVisible(true);
        this.redraw();
        this.list.setTarget(this);
        this.list.setWrap(true);
        this.display.clear();
        this.display.refresh();
    }

    public final boolean handleCommand(final Command command) {
        final int type = command.getType();
        // Deleting needs a selected location, so empty mode refuses the command. The queued notice
        // has colour 2, command 31 and type 1, which MessageScreen's onEvent treats as the delete
        // confirmation.
        if (type == 24) {
            if (this.emptyMode) {
                return false;
            }
            this.host.notificationCenter.addMessage(LocalizedStrings.localize("cd"), LocalizedStrings.fillPlaceholders(LocalizedStrings.localize("me"), new String[]{ this.list.getSelectedItem() } ), 2, 31, 1, null, null);
            this.confirmPending = true;
        }
        else if (type == 15) {
            if (this.emptyMode) {
                this.host.goTo(9);
                return true;
            }
            // Opening a location records it as the last forecast; a dirty store first clears its
            // flag and goes to screen 10, and state is saved either way.
            WeatherStore.setLastForecastId(this.list.getSelectedIndex());
            if (WeatherStore.isDirty()) {
                WeatherStore.setDirty(false);
                this.setVisible(false);
                this.host.goTo(10);
            }
            WeatherStore.saveState();
        }
        // Every path that reaches here hides the screen and reports the command as handled.
        this.setVisible(false);
        return true;
    }

    public final void onEvent(final Event event) {
        // The right soft key goes to screen 23 and the left to 9; onShow makes this screen the
        // bar's listener only in empty mode.
        if (event.action == SoftKeys.RIGHT) {
            this.host.goTo(23);
        } else if (event.action == SoftKeys.LEFT) {
            this.host.goTo(9);
        }
    }
}

/*
 * Builds the Display and every screen, keeps a table from command id to a soft-key item and its
 * label key, and offers each screen its ids through applyItem. All navigation goes through goTo.
 * Update states go straight to the weather screen. Any other id is first offered to the current
 * screen, and only when that screen returns true does the switch pick the next screen. show then
 * relabels the soft keys if the language changed, records the screen as current and calls its
 * onShow. onEvent turns a chosen soft-key Event back into its id and dispatches it the same way.
 */
package unnamed;

import app.ui.text.Event;
import app.ui.text.KeyListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import ui.toolkit.commands.Command;
import ui.toolkit.commands.CommandListener;
import ui.toolkit.widgets.Display;
import ui.toolkit.widgets.SoftKeys;

/**
 * The controller: builds the screens, holds the command table and routes every command id. A
 * command is first offered to the screen on show; when its handleCommand returns true, that
 * screen has hidden itself and the host shows the screen for the id or does the work for it.
 */
public final class AppHost implements KeyListener {
    /**
     * Static so screens can reach it while they are being built; it must exist before any screen,
     * because the Widget(Display) constructor registers each top-level screen with it.
     */
    public static Display rootContainer;
    public WeatherMIDlet midlet;
    public MessageScreen notificationCenter;
    public SummaryScreen summaryScreen;
    public WizardScreen wizardScreen;
    public SelectionDialog selectionDialog;
    public ChartScreen autoUpdateScreen;
    public WeatherScreen weatherScreen;
    public OptionsScreen optionsScreen;
    private MenuScreen settingsScreen;
    private MainScreen helpScreen;
    private AddCityScreen addCityScreen;
    private SubscriptionScreen subscriptionScreen;
    private AlarmScheduler exitHandler;
    /**
     * Holds the screen shown last; it is null until the first show, so the first goTo offers its
     * command to no screen.
     */
    private CommandListener current;
    /**
     * Starts at -1 so the first show redoes the labels whenever the stored language index differs
     * from it.
     */
    private int lastLanguage = -1;
    /** Command id to TextEntryItem. */
    private final Hashtable items = new Hashtable();
    /** Command id to the text key of its soft-key label. */
    private final Hashtable labels = new Hashtable();

    AppHost(WeatherMIDlet midlet) {
        this.midlet = midlet;
        rootContainer = new Display();
        WeatherStore.screenWidth = rootContainer.getWidth();
        WeatherStore.screenHeight = rootContainer.getHeight();
        // id, text key, side and place in the pop-up list
        this.addItem(7, "af", SoftKeys.RIGHT, 3);
        this.addItem(9, "lc", SoftKeys.RIGHT, 6);
        this.addItem(10, "yf", SoftKeys.RIGHT, 0);
        this.addItem(11, "ye", SoftKeys.LEFT, 0);
        this.addItem(15, "xc", SoftKeys.LEFT, 0);
        this.addItem(16, "r", SoftKeys.RIGHT, 9);
        this.addItem(17, "ne", SoftKeys.LEFT, 0);
        this.addItem(23, "c", SoftKeys.RIGHT, 0);
        this.addItem(24, "kb", SoftKeys.RIGHT, 1);
        this.addItem(26, "bb", SoftKeys.LEFT, 0);
        // 27 repeats the label, side and place of 7 and leads to the same screen, and 28 repeats
        // the label and place of 16.
        this.addItem(27, "af", SoftKeys.RIGHT, 3);
        this.addItem(28, "r", SoftKeys.RIGHT, 9);
        this.addItem(31, "md", SoftKeys.RIGHT, 1);
        this.addItem(34, "u", SoftKeys.LEFT, 0);
        this.addItem(35, "te", SoftKeys.RIGHT, 2);
        this.addItem(36, "rc", SoftKeys.RIGHT, 5);
        this.addItem(37, "je", SoftKeys.LEFT, 0);

        this.weatherScreen = new WeatherScreen(this);
        // Each screen is offered the items for its ids in this order through applyItem, and what
        // it keeps is up to the screen.
        this.applyItems(this.weatherScreen, new int[]{11, 10, 31, 35, 27, 36, 9});
        this.summaryScreen = new SummaryScreen(this);
        this.applyItems(this.summaryScreen, new int[]{15, 23, 24, 9});
        // The message and wizard screens get no items here.
        this.notificationCenter = new MessageScreen(this);
        this.wizardScreen = new WizardScreen(this);
        this.settingsScreen = new MenuScreen(this);
        this.applyItems(this.settingsScreen, new int[]{17, 28});
        this.optionsScreen = new OptionsScreen(this);
        this.applyItems(this.optionsScreen, new int[]{15, 16});
        this.selectionDialog = new SelectionDialog(this);
        this.applyItems(this.selectionDialog, new int[]{15, 16});
        this.autoUpdateScreen = new ChartScreen(this);
        this.applyItems(this.autoUpdateScreen, new int[]{15, 16});
        this.helpScreen = new MainScreen(this);
        this.applyItems(this.helpScreen, new int[]{26, 16});
        this.addCityScreen = new AddCityScreen(this);
        this.applyItems(this.addCityScreen, new int[]{17, 16});
        this.subscriptionScreen = new SubscriptionScreen(this);
        this.applyItems(this.subscriptionScreen, new int[]{37, 34, 16});
        this.exitHandler = new AlarmScheduler(midlet);
    }

    private void addItem(int id, String key, int side, int position) {
        Event entry = new Event(LocalizedStrings.localize(key), side);
        entry.position = position;
        // Keys are Integer objects and lookups build a new Integer, relying on its equals; a
        // second addItem with the same id would replace the first.
        this.items.put(new Integer(id), new TextEntryItem(id, entry));
        this.labels.put(new Integer(id), key);
    }

    private void applyItems(CommandListener screen, int[] ids) {
        for (int i = 0; i < ids.length; i++) {
            screen.applyItem(this.getItem(ids[i]));
        }
    }

    /**
     * The table's item for the id; an id without one gets a plain command.
     */
    public Command getItem(int id) {
        Command item = (Command) this.items.get(new Integer(id));
        // Ids without a soft key, such as 1, 3 or 12, still get a Command so handleCommand can
        // read the id with getType.
        return item != null ? item : new Command(id);
    }

    /**
     * The soft-key item chosen in a bar stands for its command id.
     */
    public void onEvent(Event keyEvent) {
        for (Enumeration e = this.items.elements(); e.hasMoreElements();) {
            TextEntryItem item = (TextEntryItem) e.nextElement();
            // Matches by identity against the Event built in addItem, so an event not from the
            // table is ignored.
            if (item.entry == keyEvent) {
                this.goTo(item.getType());
                return;
            }
        }
    }

    /**
     * Reschedules the update timer from the stored auto update settings.
     */
    public void refresh() {
        // Cancels the pending updates before scheduling the next one.
        UpdateScheduler.cancelAll();
        UpdateScheduler.scheduleNextUpdate();
    }

    /**
     * The one dispatcher. The state of an update (3, 10, 29, 30) always goes to the weather
     * screen, which keeps it while another screen is shown.
     */
    public synchronized void goTo(int id) {
        // These ids neither reach the current screen nor change it.
        if (id == 3 || id == 10 || id == 29 || id == 30) {
            this.weatherScreen.handleCommand(this.getItem(id));
            return;
        }
        CommandListener from = this.current;
        // A false result means the screen dealt with the id itself, as AddCityScreen does for 17
        // and 16, and nothing more happens.
        if (from != null && !from.handleCommand(this.getItem(id))) {
            return;
        }
        switch (id) {
            case 1:
            case 24:
                this.show(this.notificationCenter);
                break;
            case 9:
                this.show(this.exitHandler);
                break;
            case 12:
                this.show(this.selectionDialog);
                break;
            case 15:
            case 16:
                if (from == this.selectionDialog) {
                    // From the selection dialog, 15 dispatches the dialog's mode again, for
                    // example 19 after a language choice, and 16 goes to 21 when the mode is 18
                    // and to 35 otherwise; current is unchanged, so the nested call offers the new
                    // id to the dialog again.
                    this.goTo(id == 15 ? this.selectionDialog.mode : this.selectionDialog.mode == 18 ? 21 : 35);
                } else if (from == this.optionsScreen || from == this.autoUpdateScreen) {
                    this.show(this.settingsScreen);
                } else if (from == this.addCityScreen) {
                    this.show(this.summaryScreen);
                } else {
                    this.show(this.weatherScreen);
                }
                break;
            case 18:
                // 18 copies the dialog's choice into the focused options control and marks the
                // options screen to skip its next refresh before showing it.
                this.optionsScreen.focused.setSelectedIndex(this.selectionDialog.selectedIndex);
                this.optionsScreen.skipNextRefresh = true;
                this.show(this.optionsScreen);
                break;
            case 19:
                WeatherStore.selectLanguage(this.selectionDialog.selectedIndex);
                WeatherStore.saveState();
                this.show(this.settingsScreen);
                break;
            case 20:
                // Fills the dialog with the language names, preselects the current one and sets
                // mode 19, so confirming with 15 reaches case 19, which stores the choice.
                this.selectionDialog.title = LocalizedStrings.localize("id");
                this.selectionDialog.items = new Vector();
                for (int i = 0; i < LocalizedStrings.getLanguages().length; i++) {
                    this.selectionDialog.items.addElement(LocalizedStrings.getLanguages()[i].getName());
                }
                this.selectionDialog.selectedIndex = WeatherStore.getLanguageIndex();
                this.selectionDialog.mode = 19;
                this.show(this.selectionDialog);
                break;
            case 21:
                this.show(this.optionsScreen);
                break;
            case 22:
                this.show(this.autoUpdateScreen);
                break;
            case 23:
                this.show(this.addCityScreen);
                break;
            case 7:
            case 27:
                this.show(this.subscriptionScreen);
                break;
            case 31:
                this.show(this.summaryScreen);
                break;
            case 32:
                this.show(this.wizardScreen);
                break;
            case 35:
                this.show(this.settingsScreen);
                break;
            case 36:
                this.show(this.helpScreen);
                break;
            default:
                // 26 (after Show More), 28 and the rest return to the weather screen.
                this.show(this.weatherScreen);
        }
    }

    /**
     * Soft-key labels follow the interface language; the screen then shows itself.
     */
    private void show(CommandListener screen) {
        // Labels are redone only when the language changed since the last show, and before onShow
        // so the new screen shows the current text.
        if (this.lastLanguage != WeatherStore.getLanguageIndex()) {
            this.lastLanguage = WeatherStore.getLanguageIndex();
            for (Enumeration e = this.items.elements(); e.hasMoreElements();) {
                TextEntryItem item = (TextEntryItem) e.nextElement();
                // Finds the text key again through the item's id in labels.
                item.entry.text = LocalizedStrings.localize((String) this.labels.get(new Integer(item.getType())));
            }
        }
        this.current = screen;
        screen.onShow();
    }
}

package unnamed;

import java.util.Vector;

import ui.toolkit.commands.Command;
import ui.toolkit.commands.CommandListener;
import app.ui.text.CommandBar;
import app.ui.text.Font;
import app.ui.text.FontFactory;
import app.ui.text.Label;
import ui.toolkit.widgets.ListBox;
import app.ui.text.Repaintable;
import app.ui.text.Widget;

/**
 * Adds a city from the city database in up to three steps: country, state (only for a country
 * whose group carries a state index) and city. Select (17) or FIRE goes one step on, Back (16)
 * one step back and, at the first step, to the City List (31).
 */
public final class AddCityScreen extends Widget implements Repaintable, CommandListener {
    /** The country index; a group "Name#CODE" has its states in /cityDB/CODE.dat. */
    private static final String COUNTRY_INDEX = "/cityDB/CityIdx.dat";
    private static final int STEP_COUNTRY = 0;
    private static final int STEP_STATE = 1;
    private static final int STEP_CITY = 2;

    private CommandBar bar;
    private ListBox list;
    private Label titleLabel;
    private AppHost host;
    private int lastLanguage;
    private int step;
    private int countryIndex;
    private int stateIndex;
    private boolean withStates;
    private LocalizedString[] cities;
    /** Set while the "already in the list" notice is up; showing again then keeps the city step. */
    private boolean returning;

    public final boolean handlePressed(final int keyCode, final int gameAction) {
        this.host.midlet.userInteracted = true;
        if (this.bar.handlePressed(keyCode, gameAction)) {
            this.list.handlePressed(keyCode, gameAction);
        }
        return true;
    }

    public final boolean handleRepeated(final int keyCode, final int gameAction) {
        if (this.bar.handleRepeated(keyCode, gameAction)) {
            this.list.handleRepeated(keyCode, gameAction);
        }
        return true;
    }

    public final boolean handleReleased(final int keyCode, final int gameAction) {
        if (this.bar.handleReleased(keyCode, gameAction)) {
            this.list.handleReleased(keyCode, gameAction);
        }
        return true;
    }

    public final boolean paint() {
        ScreenStyles.drawHeaderLine(graphics);
        return true;
    }

    public AddCityScreen(final AppHost host) {
        super(AppHost.rootContainer);
        this.lastLanguage = -1;
        this.step = STEP_COUNTRY;
        this.host = host;
        this.bar = new CommandBar(this, FontFactory.getDefaultFont().getHeight() * 2);
        ScreenStyles.styleBarDetails(this.bar);
        this.titleLabel = new Label(this, 0, 5, "");
        this.titleLabel.setFont(FontFactory.getFont(16, true, false, false));
        // The list spans from below the header to the top of the bar.
        final int top = ScreenStyles.borderWidth + ScreenStyles.headerHeight + 5;
        this.list = new ListBox(this, 0, top, this.getWidth(), this.getHeight() - top - this.bar.getBarHeight());
        ScreenStyles.styleList(this.list);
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
     * A fresh show starts at the country step; a show after the "already in the list" notice
     * keeps the city step.
     */
    public final void onShow() {
        this.bar.setListener(this.host);
        this.list.setTarget(this);
        if (this.lastLanguage != WeatherStore.getLanguageIndex()) {
            this.lastLanguage = WeatherStore.getLanguageIndex();
            ScreenStyles.styleBar(this.bar);
        }
        if (!this.returning || this.cities == null) {
            this.loadCountries();
            this.countryIndex = 0;
            this.step = STEP_COUNTRY;
        }
        this.returning = false;
        this.showStep();
        this.setVisible(true);
        this.redraw();
        AppHost.rootContainer.refresh();
    }

    public final boolean handleCommand(final Command command) {
        final int type = command.getType();
        if (type == 17) {
            this.repaint();
            return false;
        }
        if (type == 16) {
            this.back();
            return false;
        }
        // 31 (Back at the first step, or a city added), 1 (the notice) and every other id hide
        // this screen.
        this.setVisible(false);
        return true;
    }

    /**
     * Serves as the list's selection action: goes one step on, or takes the selected city.
     */
    public final void repaint() {
        final int index = this.list.getSelectedIndex();
        if (index < 0 || index >= this.list.getCount()) {
            return;
        }
        if (this.step == STEP_COUNTRY) {
            final LocationEntry country = CityDatabase.cityGroups[index];
            this.countryIndex = index;
            if (country.code != null) {
                if (!CityDatabase.loadIndex("/cityDB/" + country.code + ".dat", country.name)) {
                    this.loadCountries();
                    return;
                }
                this.withStates = true;
                this.stateIndex = 0;
                this.step = STEP_STATE;
            } else {
                if ((this.cities = CityDatabase.loadCities(index)) == null) {
                    return;
                }
                this.withStates = false;
                this.step = STEP_CITY;
            }
        } else if (this.step == STEP_STATE) {
            if ((this.cities = CityDatabase.loadCities(index)) == null) {
                return;
            }
            this.stateIndex = index;
            this.step = STEP_CITY;
        } else {
            this.addCity(this.cities[index]);
            return;
        }
        this.showStep();
        this.redraw();
        AppHost.rootContainer.refresh();
    }

    private void back() {
        if (this.step == STEP_COUNTRY) {
            this.host.goTo(31);
            return;
        }
        if (this.step == STEP_CITY && this.withStates) {
            // CityDatabase still holds the state index.
            this.step = STEP_STATE;
        } else {
            if (this.step == STEP_STATE) {
                this.loadCountries();
            }
            this.step = STEP_COUNTRY;
        }
        this.showStep();
        this.redraw();
        AppHost.rootContainer.refresh();
    }

    private void loadCountries() {
        this.cities = null;
        if (!CityDatabase.loadIndex(COUNTRY_INDEX, "")) {
            CityDatabase.cityGroups = new LocationEntry[0];
        }
    }

    /**
     * A city already in the list gets a notice and this screen comes back at the city step;
     * otherwise it is added, the list is marked changed and saved, and the City List follows.
     */
    private void addCity(final LocalizedString city) {
        final Vector locations = WeatherStore.getLocations();
        for (int i = 0; i < locations.size(); ++i) {
            if (city.cityId.equals(((LocalizedString)locations.elementAt(i)).cityId)) {
                this.returning = true;
                this.host.notificationCenter.addMessage(LocalizedStrings.localize("cd"), LocalizedStrings.localize("f"), 2, 23, 0, null, null);
                this.host.goTo(1);
                return;
            }
        }
        final LocalizedString location = new LocalizedString();
        location.cityId = city.cityId;
        location.addString(city.getTranslation(), "en");
        WeatherStore.addLocation(location);
        WeatherStore.setDirty(true);
        WeatherStore.saveState();
        this.host.goTo(31);
    }

    /**
     * Sets the title of the current step and fills the list with its entries.
     */
    private void showStep() {
        final String text;
        int selected = 0;
        this.list.clear();
        if (this.step == STEP_CITY) {
            text = LocalizedStrings.localize("gf");
            for (int i = 0; i < this.cities.length; ++i) {
                this.list.addItem(this.cities[i].getTranslation(), true);
            }
        } else {
            text = LocalizedStrings.localize(this.step == STEP_STATE ? "hf" : "qe");
            selected = this.step == STEP_STATE ? this.stateIndex : this.countryIndex;
            final LocationEntry[] groups = CityDatabase.cityGroups;
            for (int i = 0; groups != null && i < groups.length; ++i) {
                this.list.addItem(groups[i].name, true);
            }
        }
        if (selected < this.list.getCount()) {
            this.list.setSelected(selected);
        }
        this.list.setWrap(true);
        ScreenStyles.styleScrollBar(this.list.getScrollBar());
        final Font font = FontFactory.getFont(16, true, false, false);
        this.titleLabel.setFont(font);
        this.titleLabel.setText(text);
        // Centres the title between the screen edges.
        this.titleLabel.setBounds((this.getWidth() >> 1) - (font.stringWidth(text) >> 1), this.titleLabel.getY(), this.titleLabel.getWidth(), this.titleLabel.getHeight());
    }
}

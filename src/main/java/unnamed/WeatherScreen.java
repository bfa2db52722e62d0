/*
 * Main weather screen: a header with an animated corner sprite, a title label, a city selector and
 * a status bar, a body that shows either a chart or a detail panel, and a soft-key bar at the
 * bottom. Forecasts come from WeatherStore, and showCity copies the chosen one into the spare slot
 * of dayRanges, feeds it to the active view and then flips rangeIndex. When there is no data, a
 * loading notice replaces the body, takes over the left soft key and blocks the view-switching
 * methods. Commands from the host drive the connecting state and the corner icon. onShow applies
 * any changed language or unit settings and fills the city list.
 */
package unnamed;

import java.io.IOException;
import java.util.Calendar;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import ui.toolkit.commands.Command;
import ui.toolkit.commands.CommandListener;
import ui.toolkit.widgets.Decal;
import app.ui.text.Event;
import app.ui.text.Font;
import app.ui.text.FontFactory;
import app.ui.text.Label;
import app.ui.text.Owner;
import app.ui.text.PagedText;
import ui.toolkit.widgets.Display;
import ui.toolkit.widgets.SelectionListener;
import ui.toolkit.widgets.SoftKeys;
import app.ui.text.CommandBar;
import app.ui.text.DayForecast;
import app.ui.text.Widget;

//------------------------------------------------------------------------------
/**
 * The main screen.
 *
 */
public final class WeatherScreen extends Widget
        implements SelectionListener, CommandListener {
    /**
     * Animated 30x30 sprite at the top left, showing the context icon, or the connection sprite
     * while connecting.
     */
    private Decal cornerSprite;
    /**
     * Small badge at the sprite's lower right corner that shows the success or failure image after
     * an update. It is hidden while a connection runs.
     */
    private DayForecast cornerIcon;

    /**
     * Bottom bar whose height is two lines of the default font. Its commands go to the host, and
     * this screen reads its left item.
     */
    private CommandBar softKeys;

    /**
     * List of city names; a new selection comes back through onListSelect.
     */
    private Owner citySelector;
    /**
     * -1 never equals a stored setting, so the first onShow always applies the soft-key and
     * unit labels.
     */
    private int lastLanguage = -1;
    /**
     * Unit settings last applied to infoPanel. onShow compares each one with WeatherStore and only
     * resets the labels that changed.
     */
    private int lastTemperatureUnit = -1;
    private int lastWindUnit = -1;
    private int lastPressureUnit = -1;
    /**
     * Reused list of names, cleared and refilled by refreshCityList rather than replaced.
     */
    private Vector cityNames;

    /**
     * Status line under the selector. It shows the selected date or the update time, and its
     * prev/next arrows are switched off at the ends of the current data range.
     */
    private Owner statusBar;
    private Label titleLabel;

    /**
     * Always infoPanel or chart. It picks which view receives keys, which one showCity updates and
     * which view mode is saved.
     */
    private Widget activeView;
    private WeatherDetailView infoPanel;
    private PriceChart chart;
    /**
     * Shown in place of the body when the chosen city has no forecast. While it is visible,
     * refreshTime, refreshPanelTime, showDetails and showChart return at once.
     */
    private PagedText loadingNotice;

    /**
     * Set by command 10 and cleared by commands 3 and 29. It picks the loading text and stops a
     * second command 10 from restarting the animation.
     */
    private boolean connecting = false;
    private Display display;

    private AppHost app;
    /**
     * Left soft-key command held back while the loading notice covers the body. showCity puts it
     * back once the notice is hidden, and onShow relabels it if the language changes meanwhile.
     */
    private Event pendingCommand;
    private int rangeIndex = 0;
    /**
     * Shared scratch buffer for renderTime, emptied at the start of every call.
     */
    private StringBuffer textBuffer = new StringBuffer();

    // Typing this key sequence triggers a special command.
    private final char[] unlockSequence = {'*', '1', '0', '2', '#'};
    /**
     * Count of keys in unlockSequence matched so far; a wrong key drops it back to 0.
     */
    private int sequenceIndex = 0;

    /**
     * Date object reused as the date handed to infoPanel in showCity.
     */
    private CivilDate cursor = new CivilDate(0);
    private CivilDate scratch = new CivilDate(0);
    /**
     * Chart range bounds reused by showCity, holding only the day part of the data set's first and
     * last dates.
     */
    private CivilDate upperLimit = new CivilDate(0);
    private CivilDate lowerLimit = new CivilDate(0);

    /**
     * Two forecast slots filled alternately; rangeIndex marks the one on
     * display.
     */
    private DataSet[] dayRanges = new DataSet[2];

    /**
     * Lays out the widgets top to bottom. Each position is derived from the one placed before it,
     * so the order of construction matters.
     */
    public WeatherScreen(AppHost host) {
        super(AppHost.rootContainer);
        this.app = host;
        this.display = AppHost.rootContainer;
        // Both slots exist from the start, so showCity can copy into whichever one is free.
        this.dayRanges[0] = new DataSet();
        this.dayRanges[1] = new DataSet();

        Image contextIcon = ImageCache.loadImage("contexticon.png", 3);
        this.cornerIcon = new DayForecast(this);
        // The y of 20 is temporary; the sprite is re-centred vertically once the title and
        // selector are placed.
        this.cornerSprite = new Decal(this, 7, 20, contextIcon, 30, 30, 0, 0, false);
        this.cornerIcon.setVisible(false);

        Font f = FontFactory.getDefaultFont();
        int softKeysHeight = 2 * f.getHeight();
        this.softKeys = new CommandBar(this, softKeysHeight);
        ScreenStyles.styleBarDetails(this.softKeys);
        this.softKeys.setListener(host);

        Font smallFont = FontFactory.getFont(12, true, false, false);
        // The title starts at x 0 with empty text; showCity centres it once there is a message.
        this.titleLabel = new Label(this, 0, 1, "");
        this.titleLabel.setFont(smallFont);

        // The city selector starts 7 pixels right of the corner sprite and ends 7 pixels short of the
        // screen's right edge.
        int xOffset = this.cornerSprite.getX() + this.cornerSprite.getWidth() + 7;
        // The selector sits 1 pixel under the title and is 20 pixels high.
        this.citySelector = new Owner(this, xOffset, this.titleLabel.getY() + this.titleLabel.getHeight() + 1,
                displayWidth - xOffset - 7, 20, 1);
        int totalHeight = this.citySelector.getY() + this.citySelector.getHeight() - this.titleLabel.getY();
        // Centres the 30-pixel sprite over the combined height of title and city selector. Subtraction
        // binds tighter than the shift, so a totalHeight of 40 gives an offset of (40 - 30) >> 1 =
        // 5.
        this.cornerSprite.setBounds(this.cornerSprite.getX(),
                this.titleLabel.getY() + (totalHeight - 30 >> 1),
                this.cornerSprite.getWidth(), this.cornerSprite.getHeight());
        // Places the badge so that the failure image would end 5 pixels inside the sprite's right
        // edge, with its bottom on the sprite's bottom edge.
        this.cornerIcon.setBounds(this.cornerSprite.getX() + this.cornerSprite.getWidth() - ImageCache.failUpdate.getWidth() - 5,
                this.cornerSprite.getY() + this.cornerSprite.getHeight() - ImageCache.failUpdate.getHeight(), 0, 0);

        ScreenStyles.styleSelector(this.citySelector);
        this.citySelector.setBackgroundColor(6865151);
        this.citySelector.setBorderColor(6865151);

        Image arrowUp = null;
        Image arrowDown = null;
        // If an arrow image fails to load, the stack trace is printed and that arrow stays null;
        // setArrows is called either way.
        try {
            arrowUp = Image.createImage("/graphics/GDIGraphics/up.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            arrowDown = Image.createImage("/graphics/GDIGraphics/down.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.citySelector.setArrows(arrowUp, arrowDown);

        // Status bar 18 pixels high, 1 pixel under the selector.
        this.statusBar = new Owner(this, 0, this.citySelector.getY() + this.citySelector.getHeight() + 1, this.getWidth() + 1, 18, 2);
        this.statusBar.setArrows(ImageCache.firstArrow, ImageCache.secondArrow);
        // Builds a date from the clock and rebuilds it from its day, month and year alone, so the
        // status bar starts on today's date.
        CivilDate today = new CivilDate(Calendar.getInstance().getTime().getTime());
        today = CivilDate.ofDate(today.getDayOfMonth(), today.getMonth(), today.getYear());
        this.renderTime(today, null);
        this.statusBar.setBackgroundColor(6865151);

        // The chart runs from 2 pixels above the status bar's bottom down to the top of the
        // soft-key bar, with its height enlarged by the same 2 pixels to cover the overlap.
        this.chart = new PriceChart(this, 0, this.statusBar.getY() + this.statusBar.getHeight() - 2, this.getWidth(), this.getHeight() - (this.statusBar.getY() + this.statusBar.getHeight() + this.softKeys.getBarHeight()) + 2);
        ScreenStyles.styleChart(this.chart);
        this.chart.listener = this;
        // Placeholder high and low values until showCity sets the data set's own temperature
        // range.
        this.chart.setValueRange(100, 0);
        CivilDate current = CivilDate.ofDate(today.getDayOfMonth(), today.getMonth(), today.getYear());
        // Separate date objects, so moving the selection does not move the reference day.
        this.chart.setSelectedDay(current);
        this.chart.setReferenceDay(current);

        Image markerImage = null;
        try {
            markerImage = Image.createImage("/graphics/red_circle.png");
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        this.chart.setRedMarker(markerImage);
        try {
            markerImage = Image.createImage("/graphics/blue_circle.png");
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        this.chart.setBlueMarker(markerImage);

        // The detail panel overlaps the status bar by 1 pixel and ends at the soft-key bar. It is
        // built with a null parent and tied to this screen through setScreen.
        this.infoPanel = new WeatherDetailView(null, 0, this.statusBar.getY() + this.statusBar.getHeight() - 1, this.getWidth(), this.getHeight() - (this.statusBar.getY() + this.statusBar.getHeight() + this.softKeys.getBarHeight()) + 1);
        ScreenStyles.styleDetailView(this.infoPanel);
        this.infoPanel.setScreen(this);
        this.infoPanel.handler = this;
        // Notice area inset 1 pixel on each side and 1 pixel below the status bar, starting
        // hidden.
        this.loadingNotice = new PagedText(null, 1, this.statusBar.getY() + this.statusBar.getHeight() + 1, this.getWidth() - 2, this.getHeight() - (this.statusBar.getY() + this.statusBar.getHeight() + this.softKeys.getBarHeight() + 4));
        ScreenStyles.styleText(this.loadingNotice);
        this.loadingNotice.setVisible(false);
        this.loadingNotice.setScreen(this);
        // The screen stays hidden until onShow.
        this.setVisible(false);
    }

    /**
     * Rebuilds the selector's names, then selects the saved forecast index. Names come from the
     * forecasts once any exist, otherwise from the location list. A non-null but empty forecast
     * list gives an empty selector.
     */
    private synchronized void refreshCityList() {
        if (this.cityNames == null)
            this.cityNames = new Vector();
        else
            this.cityNames.removeAllElements();

        Vector weatherForecasts = WeatherStore.getForecasts();
        if (weatherForecasts == null) {
            Vector weatherLocations = WeatherStore.getLocations();
            for (int i = 0; i < weatherLocations.size(); ++i) {
                LocalizedString location = (LocalizedString) weatherLocations.elementAt(i);
                this.cityNames.addElement(location.getTranslation());
            }
        } else {
            for (int i = 0; i < weatherForecasts.size(); ++i) {
                DataSet forecast = (DataSet) weatherForecasts.elementAt(i);
                this.cityNames.addElement(forecast.metadata.getTranslation());
            }
        }

        // A saved index outside the list selects entry 0 but keeps the saved value, as the comment
        // below explains.
        int selected = WeatherStore.getLastForecastId();
        this.citySelector.setItems(this.cityNames);
        if (selected >= 0 && selected < this.cityNames.size())
            this.citySelector.setSelectedIndex(selected);
        else {
            this.citySelector.setSelectedIndex(0);
            // The listener saved 0; a city whose forecast has not come yet stays the chosen one.
            WeatherStore.setLastForecastId(selected);
        }
    }

    /**
     * Shows the forecast for cityId, or the loading notice when it has no quotes or cityId is
     * null. On success the data goes into the spare dayRanges slot, the title shows the data's age
     * and the active view is refreshed. Always returns true.
     */
    private synchronized boolean showCity(String cityId) {
        DataSet weatherdata = null;
        boolean isToday;
        if (null != cityId)
            weatherdata = WeatherStore.findForecast(cityId);

        // Read before the panel gets its new data source, so it reflects the panel's state before
        // the switch.
        isToday = this.infoPanel.isToday();
        String msg;
        if (weatherdata != null && weatherdata.quotes != null && weatherdata.quotes.size() > 0) {
            int newRange;
            // Uses the slot not on display, so the view keeps valid data while the copy runs.
            if (this.rangeIndex == 0)
                newRange = 1;
            else
                newRange = 0;

            WeatherHelper.copyForecast(weatherdata, this.dayRanges[newRange]);
            this.loadingNotice.setVisible(false);

            // Age in days picks the title text. For example, age 0 gives "wf", age 3 gives "rf"
            // and any age of 7 or more gives "vf". A negative age gives "yd", the same text shown
            // with no data.
            int age = WeatherHelper.daysSince(cityId);
            if (age >= 0 && age < 1)
                msg = LocalizedStrings.localize("wf");
            else if (age >= 0)
                if (age < 2)
                    msg = LocalizedStrings.localize("xf");
                else if (age < 3)
                    msg = LocalizedStrings.localize("qf");
                else if (age < 4)
                    msg = LocalizedStrings.localize("rf");
                else if (age < 5)
                    msg = LocalizedStrings.localize("sf");
                else if (age < 6)
                    msg = LocalizedStrings.localize("tf");
                else if (age < 7)
                    msg = LocalizedStrings.localize("uf");
                else if (age >= 7)
                    msg = LocalizedStrings.localize("vf");
                else
                    msg = LocalizedStrings.localize("yd");
            else
                msg = LocalizedStrings.localize("yd");

            this.titleLabel.setText(msg);
            // Centres the title over the city selector: a bar at x 44 and width 180 with a 100-pixel
            // label puts the label at x 84. The next check pushes it left if it would run past the
            // screen edge.
            this.titleLabel.setBounds(this.citySelector.getX() + (this.citySelector.getWidth() - this.titleLabel.getWidth() >> 1), this.titleLabel.getY(), this.titleLabel.getWidth(), this.titleLabel.getHeight());
            if (this.titleLabel.getX() + this.titleLabel.getWidth() > this.getWidth())
                this.titleLabel.setBounds(this.getWidth() - this.titleLabel.getWidth(), this.titleLabel.getY(), this.titleLabel.getWidth(), this.titleLabel.getHeight());
            
            // Detail view: keeps the panel's current date where there is one and clamps it into
            // the new data's range.
            if (this.activeView == this.infoPanel) {
                this.infoPanel.setVisible(true);
                this.loadingNotice.setVisible(false);
                // With no panel date, the cursor becomes today at the start of the current day
                // period; period 2, for example, gives 2 * 6 = 12:00, and the panel is treated as
                // showing today.
                CivilDate selected = this.infoPanel.getDate();
                if (selected != null) {
                    this.cursor.setTime(selected.getTime());
                } else {
                    isToday = true;
                    CivilDate now = new CivilDate(System.currentTimeMillis());
                    this.cursor.setDateTime(now.getDayOfMonth(), now.getMonth(), now.getYear(), now.getDayPeriod() * 6, 0, 0);
                }

                this.infoPanel.setDataSource(this.dayRanges[newRange], this.cursor, isToday);
                CivilDate minDate = this.dayRanges[newRange].minDate;
                CivilDate maxDate = this.dayRanges[newRange].maxDate;
                this.infoPanel.setMinDate(minDate);
                this.infoPanel.setMaxDate(maxDate);
                // Only a date that is not today is clamped, to minDate or maxDate depending on the
                // side it falls off.
                if (!this.infoPanel.isToday()) {
                    if (this.cursor.getTime() < minDate.getTime()) {
                        this.infoPanel.setDate(minDate, true, false);
                    } else if (this.cursor.getTime() > maxDate.getTime()) {
                        this.infoPanel.setDate(maxDate, true, false);
                    }
                }

                // rangeIndex changes only after the view holds the new slot, because
                // refreshPanelTime reads dayRanges[rangeIndex].
                this.rangeIndex = newRange;
                this.refreshPanelTime();
            } else {
                // Chart view: rescales to the slot's temperature extremes and clamps the selected
                // day into the slot's first-to-last range.
                this.chart.setVisible(true);
                this.loadingNotice.setVisible(false);
                this.chart.setValueRange(this.dayRanges[newRange].highestTemp, this.dayRanges[newRange].lowestTemp);
                CivilDate last = this.dayRanges[newRange].lastDate;
                CivilDate first = this.dayRanges[newRange].firstDate;
                this.upperLimit.setDate(last.getDayOfMonth(), last.getMonth(), last.getYear());
                this.lowerLimit.setDate(first.getDayOfMonth(), first.getMonth(), first.getYear());
                // With a range of the 3rd to the 9th, a selected 1st moves to the 3rd and a
                // selected 12th to the 9th.
                if (this.chart.getSelectedDay().getTime() < this.lowerLimit.getTime())
                    this.chart.setSelectedDay(this.lowerLimit);

                if (this.chart.getSelectedDay().getTime() > this.upperLimit.getTime())
                    this.chart.setSelectedDay(this.upperLimit);

                this.chart.setRange(this.lowerLimit, this.upperLimit);
                this.chart.setDataSet(this.dayRanges[newRange]);
                this.chart.scrollFully();
                this.rangeIndex = newRange;
                this.refreshTime();
            }
        } else {
            // No data: hides the active view and fills the notice, with more leading blank lines
            // and a different message while connecting.
            this.activeView.setVisible(false);
            this.loadingNotice.clear();
            msg = "\n\n\n\n";
            if (!this.connecting)
                this.loadingNotice.append(new StringBuffer().append("\n\n").append(LocalizedStrings.localize("ud")).toString(), 4130, 0);
            else
                this.loadingNotice.append(new StringBuffer().append(msg).append(LocalizedStrings.localize("bg")).toString(), 4130, 0);

            this.titleLabel.setText(LocalizedStrings.localize("yd"));
            this.titleLabel.setBounds(this.citySelector.getX() + (this.citySelector.getWidth() - this.titleLabel.getWidth() >> 1), this.titleLabel.getY(), this.titleLabel.getWidth(), this.titleLabel.getHeight());
            this.loadingNotice.setVisible(true);
            // Both arrows are off because there is no range to step through.
            this.statusBar.setNextEnabled(false);
            this.statusBar.setPrevEnabled(false);
            // The left soft-key item is saved only once, so repeated calls while loading keep the
            // original command rather than the empty slot.
            if (this.pendingCommand == null)
                this.pendingCommand = this.softKeys.getItems()[0];

            this.renderTime(new CivilDate(System.currentTimeMillis()), null);
            this.softKeys.setItem(SoftKeys.LEFT, null);
        }

        // Reached with the notice hidden only after a successful load, which gives the held-back
        // command back to the left soft key.
        if (!this.loadingNotice.isVisible() && this.pendingCommand != null) {
            this.softKeys.setItem(SoftKeys.LEFT, this.pendingCommand);
            this.pendingCommand = null;
        }

        return true;
    }

    /**
     * A text-entry item that carries an entry is placed on the soft-key bar; other commands are
     * ignored.
     */
    public final void applyItem(Command event) {
        if (event instanceof TextEntryItem) {
            TextEntryItem entry = (TextEntryItem) event;
            if (entry.entry != null)
                TextEntryItem.placeEntry(entry, this.softKeys);
        }
    }

    /**
     * Puts the visibility of the two views back in line with activeView. Nothing changes while the
     * screen is hidden or the loading notice is up.
     */
    protected final void restoreFocus() {
        if (this.shown && !this.loadingNotice.isVisible()) {
            if (this.activeView == this.infoPanel) {
                this.infoPanel.setVisible(true);
                this.chart.setVisible(false);
            } else if (this.activeView == this.chart) {
                this.chart.setVisible(true);
                this.infoPanel.setVisible(false);
            }
        }
    }

    /**
     * Status text for chart mode. Both arrows are enabled first, then each one is switched off if
     * the selected day equals the slot's first or last date.
     */
    public final void refreshTime() {
        if (this.loadingNotice.isVisible())
            return;

        CivilDate day = this.chart.getSelectedDay();
        this.statusBar.setPrevEnabled(true);
        this.statusBar.setNextEnabled(true);
        if (day.getTime() == this.dayRanges[this.rangeIndex].firstDate.getTime())
            this.statusBar.setPrevEnabled(false);

        if (day.getTime() == this.dayRanges[this.rangeIndex].lastDate.getTime())
            this.statusBar.setNextEnabled(false);

        this.renderTime(day, null);
        this.statusBar.redraw();
    }

    /**
     * Writes one of three texts to the status bar. With no record it writes the day name, the day
     * of month and the month name. A record updated within the hour gives the "hb" text. Any other
     * record gives its time as HH:MM inside the "qc" template. A null date with a null record
     * leaves the status bar unchanged.
     */
    private void renderTime(CivilDate date, WeatherRecord record) {
        this.textBuffer.setLength(0);
        if (record == null) {
            if (date == null)
                return;

            this.textBuffer.append(LocalizedStrings.localize(date.getDayName()));
            this.textBuffer.append(' ');
            int dayOfMonth = date.getDayOfMonth();
            this.textBuffer.append(dayOfMonth);
            this.textBuffer.append(' ');
            this.textBuffer.append(LocalizedStrings.localize(date.getMonthName()));
        } else if (record.ageInHours() == 0) {
            this.textBuffer.append(LocalizedStrings.localize("hb"));
        } else {
            // Pads with zeros: 9 hours and 5 minutes become "09:05".
            int hours = record.time.getHour();
            int minutes = record.time.getMinute();
            if (hours < 10)
                this.textBuffer.append('0');

            this.textBuffer.append(hours);
            this.textBuffer.append(':');
            if (minutes < 10)
                this.textBuffer.append('0');

            this.textBuffer.append(minutes);
            // The shared cache array is the argument list for fillPlaceholders, so slot 0 is
            // overwritten on each call.
            DeviceId.cache[0] = this.textBuffer.toString();
            this.textBuffer.setLength(0);
            this.textBuffer.append(LocalizedStrings.fillPlaceholders(LocalizedStrings.localize("qc"), DeviceId.cache));
        }

        this.statusBar.setText(this.textBuffer.toString());
    }

    /**
     * Switches the body to the detail panel, opened at midday of the chart's selected day for the
     * saved city.
     */
    public final void showDetails() {
        if (loadingNotice.isVisible())
            return;
        
        // View mode 0 makes onShow restore the detail panel.
        WeatherStore.setViewMode(0);
        activeView = infoPanel;
        int selected = WeatherStore.getLastForecastId();
        Vector forecasts = WeatherStore.getForecasts();
        String cityId = null;
        // Falls back to forecast 0, and saves 0 as the last id, when the saved index is past the
        // end or its city id is null. With no forecasts, cityId stays null and showCity shows
        // the loading notice.
        if (forecasts != null && forecasts.size() > 0) {
            if (selected >= 0 && selected < forecasts.size())
                cityId = WeatherStore.getForecastAt(selected).metadata.cityId;
            if (cityId == null) {
                WeatherStore.setLastForecastId(0);
                cityId = WeatherStore.getForecastAt(0).metadata.cityId;
            }
        }
        // Only the day part of the chart selection is kept in scratch before midday is added.
        CivilDate now = chart.getSelectedDay();
        scratch.setDate(now.getDayOfMonth(), now.getMonth(), now.getYear());
        // midday of the selected day
        scratch.setTime(scratch.getTime() + 43200000L);
        infoPanel.setDate(scratch, true, false);
        showCity(cityId);
        softKeys.setLabel(SoftKeys.LEFT, LocalizedStrings.localize("ye"));
        refreshPanelTime();
        infoPanel.setVisible(true);
        chart.setVisible(false);
        redraw();
    }

    /**
     * Status text for detail mode. The optional summary record comes before minDate, so at minDate
     * the prev arrow stays on when a summary exists. On the summary's own time the status shows
     * the record's update time and returns early, before the next arrow is checked.
     */
    public final synchronized void refreshPanelTime() {
        if (loadingNotice.isVisible())
            return;
        
        CivilDate current = infoPanel.getDate();
        statusBar.setPrevEnabled(true);
        statusBar.setNextEnabled(true);
        long time = current.getTime();
        if (time == dayRanges[rangeIndex].minDate.getTime()) {
            if (dayRanges[rangeIndex].summary == null)
                statusBar.setPrevEnabled(false);
        } else if (dayRanges[rangeIndex].summary != null) {
            if (time == dayRanges[rangeIndex].summary.time.getTime()) {
                statusBar.setPrevEnabled(false);
                renderTime(current, dayRanges[rangeIndex].summary);
                statusBar.redraw();
                return;
            }
        }
        if (current.getTime() == dayRanges[rangeIndex].maxDate.getTime())
            statusBar.setNextEnabled(false);

        renderTime(current, null);
        statusBar.redraw();
    }

    /**
     * Switches the body to the chart, selecting the panel's date and scrolling to it before
     * showCity loads the saved city.
     */
    public final synchronized void showChart() {
        if (loadingNotice.isVisible())
            return;

        // View mode 1 makes onShow restore the chart.
        WeatherStore.setViewMode(1);
        CivilDate current = infoPanel.getDate();
        CivilDate chartDay = chart.getSelectedDay();
        // With no selected day yet, a new date object is made; otherwise the chart's own object is
        // changed in place.
        if (chartDay == null)
            chartDay = new CivilDate(0L);
        chartDay.setDate(current.getDayOfMonth(), current.getMonth(), current.getYear());
        chart.setSelectedDay(chartDay);
        chart.scrollToSelection(0);
        activeView = chart;
        int selected = WeatherStore.getLastForecastId();
        Vector forecasts = WeatherStore.getForecasts();
        String cityId = null;
        if (forecasts != null && forecasts.size() > 0) {
            if (selected >= 0 && selected < forecasts.size())
                cityId = WeatherStore.getForecastAt(selected).metadata.cityId;
            if (cityId == null) {
                WeatherStore.setLastForecastId(0);
                cityId = WeatherStore.getForecastAt(0).metadata.cityId;
            }
        }
        showCity(cityId);
        infoPanel.setVisible(false);
        chart.setVisible(true);
        softKeys.setLabel(SoftKeys.LEFT, LocalizedStrings.localize("x"));
        redraw();
    }

    /**
     * Marks user activity and tracks the key sequence, then passes the key along the widget chain.
     * A wrong key resets the count without restarting the match, so "*1*102#" never completes. The
     * full sequence sets the wizard's pending action, calls goTo and uses up that last key.
     */
    public final boolean handlePressed(int keyCode, int gameAction) {
        app.midlet.userInteracted = true;
        if (this.unlockSequence[this.sequenceIndex] == keyCode) {
            this.sequenceIndex++;
            if (this.sequenceIndex == this.unlockSequence.length) {
                this.sequenceIndex = 0;
                this.app.wizardScreen.pendingAction = 28;
                this.app.goTo(32);
                return true;
            }
        } else {
            this.sequenceIndex = 0;
        }

        // The active view gets the key only if the soft keys return true, and the status bar only
        // if the selector also returns true. The active view's own result does not stop the chain.
        try {
            if (this.softKeys.handlePressed(keyCode, gameAction)) {
                this.activeView.handlePressed(keyCode, gameAction);
                if (this.citySelector.handlePressed(keyCode, gameAction))
                    this.statusBar.handlePressed(keyCode, gameAction);
            }
        } catch (Throwable t) {
            this.restoreFocus();
            this.display.refresh();
            t.printStackTrace();
        }

        // Always returns false, even when a widget acted on the key.
        return false;
    }

    /**
     * Uses the same chain as handlePressed, but without the key sequence or the error catch.
     */
    public final boolean handleRepeated(int keyCode, int gameAction) {
        if (this.softKeys.handleRepeated(keyCode, gameAction)) {
            this.activeView.handleRepeated(keyCode, gameAction);
            if (this.citySelector.handleRepeated(keyCode, gameAction))
                this.statusBar.handleRepeated(keyCode, gameAction);
        }

        return false;
    }

    /**
     * Releases stop at any widget in the chain that returns false, the active view included, and
     * they never reach the status bar.
     */
    public final boolean handleReleased(int keyCode, int gameAction) {
        if (this.softKeys.handleReleased(keyCode, gameAction) && this.activeView.handleReleased(keyCode, gameAction))
            this.citySelector.handleReleased(keyCode, gameAction);

        return false;
    }

    /**
     * Shows the forecast at the new selector index. If the index is past the last forecast,
     * forecast 0 is shown, but the selected index is still saved as the last forecast id.
     */
    public final synchronized void onListSelect(Owner list) {
        int index = this.citySelector.getSelectedIndex();
        Vector forecasts = WeatherStore.getForecasts();
        String cityId = null;
        if (forecasts != null && forecasts.size() > 0) {
            if (index < forecasts.size())
                cityId = WeatherStore.getForecastAt(index).metadata.cityId;
            if (cityId == null) {
                WeatherStore.setLastForecastId(0);
                cityId = WeatherStore.getForecastAt(0).metadata.cityId;
            }
        }
        WeatherStore.setLastForecastId(index);
        showCity(cityId);
        this.display.refresh();
    }

    /**
     * Applies the saved view mode, relabels whatever language or unit settings changed since the
     * last show, reloads the city list and makes the matching view visible.
     */
    public final void onShow() {
        this.display.clear();
        int viewMode = WeatherStore.getViewMode();
        // The stored view mode: 0 selects the detail panel, anything else the chart. Type 9 in
        // handleCommand, showDetails and showChart write it.
        if (viewMode == 0)
            this.activeView = this.infoPanel;
        else
            this.activeView = this.chart;

        // A change of language resets the unit caches to -1, so all three unit labels below are
        // applied again.
        if (this.lastLanguage != WeatherStore.getLanguageIndex()) {
            this.lastLanguage = WeatherStore.getLanguageIndex();
            if (this.activeView == this.infoPanel) {
                if (this.pendingCommand == null)
                    this.softKeys.setLabel(SoftKeys.LEFT, LocalizedStrings.localize("ye"));
                else
                    this.pendingCommand.text = LocalizedStrings.localize("ye");
            } else if (this.pendingCommand == null) {
                this.softKeys.setLabel(SoftKeys.LEFT, LocalizedStrings.localize("x"));
            } else {
                this.pendingCommand.text = LocalizedStrings.localize("x");
            }

            ScreenStyles.styleBar(this.softKeys);
            this.lastTemperatureUnit = -1;
            this.lastWindUnit = -1;
            this.lastPressureUnit = -1;
        }

        // Pressure units 0 to 2 have labels; any other value leaves the current label as it is.
        if (this.lastPressureUnit != WeatherStore.getPressureUnit()) {
            this.lastPressureUnit = WeatherStore.getPressureUnit();
            switch (this.lastPressureUnit) {
                case 0:
                    this.infoPanel.setPressureUnit(LocalizedStrings.localize("nd"));
                    break;
                case 1:
                    this.infoPanel.setPressureUnit(LocalizedStrings.localize("pd"));
                    break;
                case 2:
                    this.infoPanel.setPressureUnit(LocalizedStrings.localize("dd"));
            }
        }

        // Temperature mode 0 is Celsius and any other value is Fahrenheit.
        if (this.lastTemperatureUnit != WeatherStore.getUnitsMode()) {
            this.lastTemperatureUnit = WeatherStore.getUnitsMode();
            if (this.lastTemperatureUnit == 0) {
                this.infoPanel.setTemperatureUnit(" °C");
            } else {
                this.infoPanel.setTemperatureUnit(" °F");
            }
        }

        if (this.lastWindUnit != WeatherStore.getWindUnit()) {
            this.lastWindUnit = WeatherStore.getWindUnit();
            switch (this.lastWindUnit) {
                case 0:
                    this.infoPanel.setWindUnit(LocalizedStrings.localize("td"));
                    break;
                case 1:
                    this.infoPanel.setWindUnit(LocalizedStrings.localize("rd"));
                    break;
                case 2:
                    this.infoPanel.setWindUnit(LocalizedStrings.localize("hd"));
            }
        }

        // The listener is set before refreshCityList, whose selection changes it then handles.
        this.citySelector.setSelectionListener(this);
        this.refreshCityList();
        this.setVisible(true);
        // Only the view that is not active is hidden here; the active one is shown through
        // showCity or restoreFocus.
        if (this.activeView == this.infoPanel)
            this.chart.setVisible(false);
        else
            this.infoPanel.setVisible(false);

        this.redraw();
        this.display.refresh();
    }

    /**
     * Handles host commands. Type 3 marks a finished update, 9 saves the view mode, 10 starts
     * connecting, 11 switches views, 29 marks a failed update and 30 changes the sprite's frames.
     * Type 28 does nothing. Any other type drops focus and hides the screen. Returns true only for
     * type 9 and the default case.
     */
    public final boolean handleCommand(Command event) {
        int commandType = event.getType();
        switch (commandType) {
            case 3: {
                // Alerts are updated only when auto-refresh is on.
                if (WeatherStore.isAutoRefresh())
                    WeatherHelper.updateAlerts(this.app);

                int selected = WeatherStore.getLastForecastId();
                Vector forecasts = WeatherStore.getForecasts();
                String cityId = null;
                if (forecasts != null && forecasts.size() > 0) {
                    if (selected >= 0 && selected < forecasts.size())
                        cityId = WeatherStore.getForecastAt(selected).metadata.cityId;

                    if (cityId == null) {
                        WeatherStore.setLastForecastId(0);
                        cityId = WeatherStore.getForecastAt(0).metadata.cityId;
                    }
                }

                // Ends the connecting state, shows the new data and swaps the animation for the
                // success icon.
                this.connecting = false;
                this.showCity(cityId);
                this.cornerSprite.stop();
                this.cornerIcon.setImage(ImageCache.succUpdate);
                this.cornerIcon.setVisible(true);
                Image contextIcon = ImageCache.loadImage("contexticon.png", 3);
                if (contextIcon != null)
                    this.cornerSprite.setImage(contextIcon, 30, 30, 0, 0);

                this.cornerSprite.setFrames(6, 6);
                // The city list is rebuilt after the new data arrives, since the forecasts now
                // supply the names.
                this.refreshCityList();
                this.display.refresh();
                break;
            }
            case 9: {
                int mode;
                if (this.activeView == this.infoPanel)
                    mode = 0;
                else
                    mode = 1;

                WeatherStore.setViewMode(mode);
                return true;
            }
            // Ignored while already connecting. Otherwise it switches to the connection sprite and
            // starts it. If the notice is up, it reruns showCity so the notice shows the
            // connecting message, then asks the helper for a summary update.
            case 10:
                if (!this.connecting) {
                    this.cornerIcon.setVisible(false);
                    this.connecting = true;
                    this.cornerSprite.stop();
                    Image spriteImage = ImageCache.loadImage("Conn_sprite.png", 3);
                    if (spriteImage != null)
                        this.cornerSprite.setImage(spriteImage, 30, 30, 0, 5);

                    this.cornerSprite.start();
                    if (this.loadingNotice.isVisible()) {
                        int selected = WeatherStore.getLastForecastId();
                        Vector forecasts = WeatherStore.getForecasts();
                        String cityId = null;
                        if (forecasts != null && forecasts.size() > 0) {
                            if (selected >= 0 && selected < forecasts.size())
                                cityId = WeatherStore.getForecastAt(selected).metadata.cityId;

                            if (cityId == null) {
                                WeatherStore.setLastForecastId(0);
                                cityId = WeatherStore.getForecastAt(0).metadata.cityId;
                            }
                        }

                        this.showCity(cityId);
                    }

                    WeatherHelper.updateSummary(this.app);
                }
                break;
            // Switches between chart and detail panel, but only while one of them is visible,
            // which is not the case under the loading notice.
            case 11:
                if (this.chart.isVisible() || this.infoPanel.isVisible())
                    if (this.activeView == this.chart)
                        this.showDetails();
                    else if (this.activeView == this.infoPanel)
                        this.showChart();
                break;
            case 28:
                break;
            // Failed update: stops the animation, shows the failure badge and restores the context
            // icon. connecting is cleared before showCity runs, so the notice goes back to its
            // not-connecting text.
            case 29: {
                this.cornerSprite.stop();
                this.cornerIcon.setImage(ImageCache.failUpdate);
                this.cornerIcon.setVisible(true);
                Image contextIcon = ImageCache.loadImage("contexticon.png", 3);
                if (contextIcon != null)
                    this.cornerSprite.setImage(contextIcon, 30, 30, 0, 0);

                this.connecting = false;
                if (this.loadingNotice.isVisible()) {
                    int selected = WeatherStore.getLastForecastId();
                    Vector forecasts = WeatherStore.getForecasts();
                    String cityId = null;
                    if (forecasts != null && forecasts.size() > 0) {
                        if (selected >= 0 && selected < forecasts.size())
                            cityId = WeatherStore.getForecastAt(selected).metadata.cityId;

                        if (cityId == null) {
                            WeatherStore.setLastForecastId(0);
                            cityId = WeatherStore.getForecastAt(0).metadata.cityId;
                        }
                    }

                    this.showCity(cityId);
                }
                break;
            }
            // Restarts the sprite with a new frame range.
            case 30:
                this.cornerSprite.stop();
                this.cornerSprite.setFrames(6, 11);
                this.cornerSprite.start();
                break;
            // Any unlisted command type hides this screen.
            default:
                this.setFocus(null);
                this.setVisible(false);
                return true;
        }

        return false;
    }
}

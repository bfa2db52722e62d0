package unnamed;

import javax.microedition.io.ConnectionNotFoundException;

import app.ui.event.Event;
import app.ui.event.EventHandler;
import app.ui.text.Font;
import app.ui.text.FontFactory;
import app.ui.text.MenuBar;
import app.ui.text.PagedText;
import app.ui.text.ScrollBar;
import app.ui.text.Widget;

public final class MainScreen extends Widget implements EventHandler {
    private MenuBar menu;
    private PagedText listView;
    private Font font;

    private int lastVersion;

    private String statusText;

    private WeatherApp owner;

    /**
     * The menu sees each pointer event first. The list gets the event only when the menu returns
     * true; otherwise it counts as handled.
     */
    public final boolean onPointerPressed(int x, int y) {
        if (menu.onPointerPressed(x, y)) {
            return listView.onPointerPressed(x, y);
        }
        return true;
    }

    public final boolean onPointerDragged(int x, int y) {
        if (menu.onPointerDragged(x, y)) {
            return listView.onPointerDragged(x, y);
        }
        return true;
    }

    public final boolean onPointerReleased(int x, int y) {
        if (menu.onPointerReleased(x, y)) {
            return listView.onPointerReleased(x, y);
        }
        return true;
    }

    public final boolean paint() {
        ScreenStyles.drawBackground(this.graphics);
        this.graphics.setFont(this.font);
        int y = 5;
        this.graphics.setColor(0);
        if (this.statusText != null) {
            // Centred horizontally: a width of 240 and a text width of 100 give x = 70.
            this.graphics.drawString(this.statusText, (this.width - this.font.stringWidth(this.statusText)) >> 1, y);
        }
        return true;
    }

    public MainScreen(WeatherApp midlet) {
        super(WeatherApp.rootContainer);
        // -1 never equals a city index, so the first refresh always builds the list.
        this.lastVersion = -1;
        this.font = FontFactory.getFont(16, true, false, false);
        this.owner = midlet;
        setActive(false);
        // The menu is two default lines tall, and the list fills the space between the header and
        // the menu.
        menu = new MenuBar(this, 2 * FontFactory.getDefaultFont().getHeight());
        ScreenStyles.setupMenu(menu);
        listView =
                new PagedText(this, 0, ScreenStyles.borderWidth + ScreenStyles.headerHeight, getClientWidth(),
                        getClientHeight() - menu.getHeight() - (ScreenStyles.borderWidth + ScreenStyles.headerHeight));
        ScreenStyles.setupText(listView);
    }

    public final void handleUpdate(Event event) {
        // Only text entry items that carry an entry are placed in the menu. Other events are
        // ignored.
        if (event instanceof TextEntryItem) {
            TextEntryItem tei = (TextEntryItem) event;
            if (tei.entry == null) {
                return;
            }
            TextEntryItem.placeEntry(tei, menu);
        }
    }

    public final void refresh() {
        if (lastVersion != WeatherStore.getCityIndex()) {
            lastVersion = WeatherStore.getCityIndex();
            statusText = LocalizedStrings.localize("rc");
            listView.setIndent(0);
            // When the first build shows a scroll bar and sets the indent, a second build lays the
            // text out again with that indent.
            if (refreshList()) {
                refreshList();
            }
            ScreenStyles.updateMenu(menu);
        }
        menu.setOwner(this.owner);
        invalidate();
        setActive(true);
    }

    private boolean refreshList() {
        listView.clear();
        listView.append2(LocalizedStrings.localize("sc"), 40, 0);
        boolean needRepaint = false;
        ScrollBar scrollBar = listView.getScrollBar();
        if (scrollBar != null && scrollBar.isVisible()) {
            listView.setIndent(scrollBar.getWidth());
            ScreenStyles.updateScrollBar(scrollBar);
            needRepaint = true;
        }
        return needRepaint;
    }

    /**
     * Command 26 opens a page. A refused request returns false and keeps the screen active; any
     * other outcome deactivates it.
     */
    public final boolean onCommand(Event event) {
        switch (event.getId()) {
            case 26:
                try {
                    this.owner.midlet.platformRequest("http://vendor.example/Java");
                } catch (ConnectionNotFoundException cnfe) {
                    cnfe.printStackTrace();
                } catch (SecurityException se) {
                    return false;
                }
                break;
        }
        setActive(false);
        return true;
    }
}

/*
 * A screen widget that draws a header line and a centered status text, shows a paged text body,
 * and has a command bar that handles each key before the body does. onShow() rebuilds the
 * localized texts only when the language index has changed since the last show, then makes the
 * screen visible. handleCommand() may open a link for one command type and then hides the screen.
 */
package unnamed;

import javax.microedition.io.ConnectionNotFoundException;

import ui.toolkit.commands.Command;
import ui.toolkit.commands.CommandListener;
import app.ui.text.Font;
import app.ui.text.FontFactory;
import app.ui.text.CommandBar;
import app.ui.text.PagedText;
import app.ui.text.ScrollBar;
import app.ui.text.Widget;

public final class MainScreen extends Widget implements CommandListener {
    private CommandBar menu;
    private PagedText listView;
    private Font font;

    private int lastLanguage;

    private String statusText;

    private AppHost owner;

    /**
     * The menu sees each key first. The list gets the key only when the menu returns
     * true; otherwise it counts as handled.
     */
    public final boolean handlePressed(int keyCode, int gameAction) {
        if (menu.handlePressed(keyCode, gameAction)) {
            return listView.handlePressed(keyCode, gameAction);
        }
        return true;
    }

    /**
     * Uses the same menu-first routing as handlePressed, for repeated keys and, below, for
     * released keys.
     */
    public final boolean handleRepeated(int keyCode, int gameAction) {
        if (menu.handleRepeated(keyCode, gameAction)) {
            return listView.handleRepeated(keyCode, gameAction);
        }
        return true;
    }

    public final boolean handleReleased(int keyCode, int gameAction) {
        if (menu.handleReleased(keyCode, gameAction)) {
            return listView.handleReleased(keyCode, gameAction);
        }
        return true;
    }

    public final boolean paint() {
        ScreenStyles.drawHeaderLine(this.graphics);
        this.graphics.setFont(this.font);
        int y = 5;
        this.graphics.setColor(0);
        if (this.statusText != null) {
            // The text is centered horizontally: a width of 240 and a text 100 pixels wide give x
            // = 70.
            this.graphics.drawString(this.statusText, (this.width - this.font.stringWidth(this.statusText)) >> 1, y);
        }
        return true;
    }

    public MainScreen(AppHost owner) {
        super(AppHost.rootContainer);
        // -1 never equals a language index, so the first show always builds the list.
        this.lastLanguage = -1;
        this.font = FontFactory.getFont(16, true, false, false);
        this.owner = owner;
        setVisible(false);
        // The bar is twice the default font height. The list starts below the border and header
        // and fills the height left above the bar.
        menu = new CommandBar(this, 2 * FontFactory.getDefaultFont().getHeight());
        ScreenStyles.styleBarDetails(menu);
        listView =
                new PagedText(this, 0, ScreenStyles.borderWidth + ScreenStyles.headerHeight, getWidth(),
                        getHeight() - menu.getBarHeight() - (ScreenStyles.borderWidth + ScreenStyles.headerHeight));
        ScreenStyles.styleText(listView);
    }

    public final void applyItem(Command command) {
        // Only text entry items that carry an entry are placed in the menu. Other commands are
        // ignored.
        if (command instanceof TextEntryItem) {
            TextEntryItem item = (TextEntryItem) command;
            if (item.entry == null) {
                return;
            }
            TextEntryItem.placeEntry(item, menu);
        }
    }

    public final void onShow() {
        if (lastLanguage != WeatherStore.getLanguageIndex()) {
            lastLanguage = WeatherStore.getLanguageIndex();
            statusText = LocalizedStrings.localize("rc");
            listView.setIndent(0);
            // If the first build shows a scroll bar, it sets an indent equal to the bar's width,
            // so the text is built again to lay out in the narrower space. The result of the
            // second build is not needed.
            if (refreshList()) {
                refreshList();
            }
            ScreenStyles.styleBar(menu);
        }
        // The owner becomes the bar's listener on every show, even when the language has not
        // changed.
        menu.setListener(this.owner);
        redraw();
        setVisible(true);
        AppHost.rootContainer.refresh();
    }

    private boolean refreshList() {
        listView.clear();
        listView.append(LocalizedStrings.localize("sc"), 40, 0);
        boolean needRepaint = false;
        ScrollBar scrollBar = listView.getScrollBar();
        // needRepaint is true only when a scroll bar exists and is visible.
        if (scrollBar != null && scrollBar.isVisible()) {
            listView.setIndent(scrollBar.getWidth());
            ScreenStyles.styleScrollBar(scrollBar);
            needRepaint = true;
        }
        return needRepaint;
    }

    public final boolean handleCommand(Command command) {
        // Type 26 asks the platform to open a link. A SecurityException returns false and leaves
        // the screen shown, while a missing connection is only printed. All other outcomes and
        // command types hide the screen and return true.
        switch (command.getType()) {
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
        setVisible(false);
        return true;
    }
}

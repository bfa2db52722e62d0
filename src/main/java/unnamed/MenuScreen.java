/*
 * Shows the main menu as a localized title over a list of two or three entries, with a command bar
 * at the bottom. onShow rebuilds entries and title only when WeatherStore's language index differs
 * from the one last seen, then makes the screen visible. A command of type 17 reaches repaint,
 * where the selected index picks the screen the AppHost goes to. Key events go to the command bar
 * first and to the list only when the bar's handler returns true.
 */
package unnamed;

import ui.toolkit.commands.Command;
import ui.toolkit.commands.CommandListener;
import app.ui.text.Font;
import app.ui.text.FontFactory;
import ui.toolkit.widgets.ListBox;
import app.ui.text.CommandBar;
import app.ui.text.Repaintable;
import app.ui.text.Label;
import app.ui.text.Widget;

public final class MenuScreen extends Widget implements Repaintable, CommandListener {
    private CommandBar menu;
    private ListBox list;
    private AppHost host;
    private Label titleField;
    private int lastLanguage;

    /**
     * Always returns false, whatever the bar or list did with the key.
     */
    public final boolean handlePressed(final int keyCode, final int gameAction) {
        if (this.menu.handlePressed(keyCode, gameAction)) {
            this.list.handlePressed(keyCode, gameAction);
        }
        return false;
    }

    public final boolean handleRepeated(final int keyCode, final int gameAction) {
        if (this.menu.handleRepeated(keyCode, gameAction)) {
            this.list.handleRepeated(keyCode, gameAction);
        }
        return false;
    }

    public final boolean handleReleased(final int keyCode, final int gameAction) {
        if (this.menu.handleReleased(keyCode, gameAction)) {
            this.list.handleReleased(keyCode, gameAction);
        }
        return false;
    }

    public final boolean paint() {
        ScreenStyles.drawHeaderLine(graphics);
        return true;
    }

    public MenuScreen(final AppHost host) {
        super(AppHost.rootContainer);
        this.lastLanguage = -1;
        this.host = host;
        this.menu = new CommandBar(this, FontFactory.getDefaultFont().getHeight() * 2);
        ScreenStyles.styleBarDetails(this.menu);
        // The title label sits 5 px from the top; the list starts below the border and header and
        // fills the height down to the command bar.
        int top = 5;
        this.titleField = new Label(this, 0, 5, "");
        final Font font = FontFactory.getFont(16, true, false, false);
        top += (ScreenStyles.borderWidth + ScreenStyles.headerHeight);
        this.titleField.setFont(font);
        this.list = new ListBox(this, 0, top, this.getWidth(), this.getHeight() - top - this.menu.getBarHeight());
        ScreenStyles.styleList(this.list);
        this.setVisible(false);
    }

    /**
     * Only TextEntryItem commands that carry an entry are placed on the command bar; others are
     * ignored.
     */
    public final void applyItem(final Command command) {
        if (command instanceof TextEntryItem) {
            final TextEntryItem textEntryItem = (TextEntryItem)command;
            if (textEntryItem.entry == null) {
                return;
            }
            TextEntryItem.placeEntry(textEntryItem, this.menu);
        }
    }

    public final void onShow() {
        this.menu.setListener(this.host);
        this.list.setTarget(this);
        // Entries and title are rebuilt only when the interface language changes. The -1 start
        // forces a rebuild on first show.
        if (this.lastLanguage != WeatherStore.getLanguageIndex()) {
            this.lastLanguage = WeatherStore.getLanguageIndex();
            ScreenStyles.styleBar(this.menu);
            this.list.clear();
            this.list.addItem(LocalizedStrings.localize("n"), true);
            this.list.addItem(LocalizedStrings.localize("se"), true);
            if (LocalizedStrings.getLanguages().length > 1) {
                // The third entry exists only with more than one language, so index 2 in repaint
                // is reachable only then.
                this.list.addItem(LocalizedStrings.localize("id"), true);
            }
            this.list.setSelected(0);
            final String title = LocalizedStrings.localize("te");
            final Font font = FontFactory.getFont(16, true, false, false);
            this.titleField.setFont(font);
            this.titleField.setText(title);
            // Centres the title: a width of 240 and text width of 100 give x = 120 - 50 = 70.
            this.titleField.setBounds((this.getWidth() >> 1) - (font.stringWidth(title) >> 1), this.titleField.getY(), this.titleField.getWidth(), this.titleField.getHeight());
        }
        this.redraw();
        this.setVisible(true);
        AppHost.rootContainer.refresh();
    }

    public final boolean handleCommand(final Command command) {
        final int type = command.getType();
        // These command types hide the menu and report the command as handled.
        if (type == 22 || type == 21 || type == 20 || type == 28 || type == 15 || type == 1) {
            this.setVisible(false);
            return true;
        }
        if (type == 17) {
            this.repaint();
        }
        return false;
    }

    /**
     * Maps the selection to a screen: index 0 goes to 22, 1 to 21, 2 to 20; any other index does
     * nothing.
     */
    public final void repaint() {
        final int selectedIndex = this.list.getSelectedIndex();
        if (selectedIndex == 0) {
            this.host.goTo(22);
            return;
        }
        if (selectedIndex == 1) {
            this.host.goTo(21);
            return;
        }
        if (selectedIndex == 2) {
            this.host.goTo(20);
        }
    }
}

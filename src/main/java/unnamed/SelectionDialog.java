package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import ui.toolkit.commands.Command;
import ui.toolkit.commands.CommandListener;
import app.ui.text.CommandBar;
import app.ui.text.Font;
import app.ui.text.FontFactory;
import app.ui.text.Label;
import app.ui.text.TextList;
import app.ui.text.Widget;

/**
 * A radio list under a title. The caller fills title, items, selectedIndex and mode before the
 * dialog is shown; on OK (15) the chosen index is written back to selectedIndex, and the host
 * continues with the command in mode (18 units, 19 interface language).
 */
public final class SelectionDialog extends Widget implements CommandListener {
    public String title;
    /** Vector of String. */
    public Vector items;
    public int selectedIndex;
    public int mode;

    private CommandBar bar;
    private TextList list;
    private Label titleLabel;
    private Font titleFont;
    private AppHost host;
    private int lastLanguage;

    /**
     * The bar sees each key first. FIRE marks the row under the cursor and confirms it; UP/DOWN
     * move the cursor.
     */
    public final boolean handlePressed(final int keyCode, final int gameAction) {
        if (this.bar.handlePressed(keyCode, gameAction)) {
            if (gameAction == Canvas.FIRE) {
                this.list.setSelectedIndex(this.list.getSelection());
                this.redraw();
                this.host.goTo(15);
            } else {
                this.list.handleKey(keyCode, gameAction);
            }
        }
        return true;
    }

    public final boolean handleRepeated(final int keyCode, final int gameAction) {
        if (this.bar.handleRepeated(keyCode, gameAction) && gameAction != Canvas.FIRE) {
            this.list.handleKey(keyCode, gameAction);
        }
        return true;
    }

    public final boolean handleReleased(final int keyCode, final int gameAction) {
        this.bar.handleReleased(keyCode, gameAction);
        return true;
    }

    public final boolean paint() {
        ScreenStyles.drawHeaderLine(this.graphics);
        return true;
    }

    public SelectionDialog(final AppHost host) {
        super(AppHost.rootContainer);
        this.lastLanguage = -1;
        this.host = host;
        this.items = new Vector();
        this.bar = new CommandBar(this, FontFactory.getDefaultFont().getHeight() * 2);
        ScreenStyles.styleBarDetails(this.bar);
        this.titleFont = FontFactory.getFont(16, true, false, false);
        this.titleLabel = new Label(this, 0, 5, "");
        this.titleLabel.setFont(this.titleFont);
        // The list runs from 10 px below the header line to 5 px above the bar, inset 6 px on
        // each side (TextList puts itself at x 6).
        final int top = ScreenStyles.borderWidth + ScreenStyles.headerHeight + 10;
        this.list = new TextList(this, 0, top, this.getWidth() - 12, this.getHeight() - top - this.bar.getBarHeight() - 5);
        ScreenStyles.styleTextList(this.list);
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
     * The title and the items are taken again on every show, since units and language share the
     * dialog.
     */
    public final void onShow() {
        if (this.lastLanguage != WeatherStore.getLanguageIndex()) {
            this.lastLanguage = WeatherStore.getLanguageIndex();
            ScreenStyles.styleBar(this.bar);
        }
        final String text = this.title == null ? "" : this.title;
        this.titleLabel.setFont(this.titleFont);
        this.titleLabel.setText(text);
        this.titleLabel.setBounds((this.getWidth() >> 1) - (this.titleFont.stringWidth(text) >> 1), this.titleLabel.getY(), this.titleLabel.getWidth(), this.titleLabel.getHeight());
        this.list.clear();
        if (this.items != null) {
            for (int i = 0; i < this.items.size(); ++i) {
                this.list.addItem((String)this.items.elementAt(i));
            }
        }
        if (this.selectedIndex < 0 || this.items == null || this.selectedIndex >= this.items.size()) {
            this.selectedIndex = 0;
        }
        this.list.setSelectedIndex(this.selectedIndex);
        ScreenStyles.styleScrollBar(this.list.getScrollBar());
        this.bar.setListener(this.host);
        this.redraw();
        this.setVisible(true);
        AppHost.rootContainer.refresh();
    }

    /**
     * OK (15) keeps the row under the cursor as the choice. Every command hides the dialog and is
     * handed on to the host, which goes on with mode after 15 and back after 16.
     */
    public final boolean handleCommand(final Command command) {
        if (command.getType() == 15 && this.items != null && this.items.size() > 0) {
            this.selectedIndex = this.list.getSelection();
        }
        this.setVisible(false);
        return true;
    }
}

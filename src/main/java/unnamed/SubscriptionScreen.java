package unnamed;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import ui.toolkit.commands.Command;
import ui.toolkit.commands.CommandListener;
import app.ui.text.CommandBar;
import app.ui.text.Font;
import app.ui.text.FontFactory;
import app.ui.text.PagedText;
import app.ui.text.ScrollBar;
import app.ui.text.Widget;

/**
 * Shows the unique ID and how long the subscription runs, and takes a registration code. The
 * code is kept as the id prefix, which the next forecast update sends as userid.
 */
public final class SubscriptionScreen extends Widget implements CommandListener {
    private CommandBar bar;
    private PagedText textView;
    private Font font;
    private String titleText;
    private int lastLanguage;
    private AppHost host;
    private TextBox codeBox;
    private javax.microedition.lcdui.Command okCommand;
    private javax.microedition.lcdui.Command cancelCommand;

    /**
     * The bar sees each key first; UP/DOWN it leaves scroll the text.
     */
    public final boolean handlePressed(final int keyCode, final int gameAction) {
        if (this.bar.handlePressed(keyCode, gameAction)) {
            this.textView.handleKey(keyCode, gameAction);
        }
        return true;
    }

    public final boolean handleRepeated(final int keyCode, final int gameAction) {
        if (this.bar.handleRepeated(keyCode, gameAction)) {
            this.textView.handleKey(keyCode, gameAction);
        }
        return true;
    }

    public final boolean handleReleased(final int keyCode, final int gameAction) {
        this.bar.handleReleased(keyCode, gameAction);
        return true;
    }

    public final boolean paint() {
        ScreenStyles.drawHeaderLine(this.graphics);
        if (this.titleText != null) {
            this.graphics.setFont(this.font);
            this.graphics.setColor(0);
            this.graphics.drawString(this.titleText, (this.width - this.font.stringWidth(this.titleText)) >> 1, 5);
        }
        return true;
    }

    public SubscriptionScreen(final AppHost host) {
        super(AppHost.rootContainer);
        this.lastLanguage = -1;
        this.host = host;
        this.font = FontFactory.getFont(16, true, false, false);
        this.bar = new CommandBar(this, FontFactory.getDefaultFont().getHeight() * 2);
        ScreenStyles.styleBarDetails(this.bar);
        final int top = ScreenStyles.borderWidth + ScreenStyles.headerHeight;
        this.textView = new PagedText(this, 0, top, this.getWidth(), this.getHeight() - this.bar.getBarHeight() - top);
        ScreenStyles.styleText(this.textView);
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
     * The text is rebuilt on every show, since an update may have changed the expiry.
     */
    public final void onShow() {
        if (this.lastLanguage != WeatherStore.getLanguageIndex()) {
            this.lastLanguage = WeatherStore.getLanguageIndex();
            this.titleText = LocalizedStrings.localize("af");
            ScreenStyles.styleBar(this.bar);
        }
        this.textView.setIndent(0);
        // A scroll bar appearing on the first build narrows the text, so it is laid out again.
        if (this.fillText()) {
            this.fillText();
        }
        this.bar.setListener(this.host);
        this.redraw();
        this.setVisible(true);
        AppHost.rootContainer.refresh();
    }

    private boolean fillText() {
        this.textView.clear();
        this.textView.append("\n", 4130, 0);
        this.textView.append(LocalizedStrings.localize("pf"), 4130, 0);
        final String userId = WeatherStore.getUserId();
        this.textView.append(userId == null ? "-" : userId, 4114, 0x1C96F5);
        // The expiry type "trial" marks a trial; any other type is a paid subscription.
        final TextPair expiry = WeatherStore.getLocation();
        if (expiry != null && expiry.text != null) {
            this.textView.append("\n", 4130, 0);
            this.textView.append(LocalizedStrings.localize("trial".equalsIgnoreCase(expiry.title) ? "lb" : "df"), 4130, 0);
            this.textView.append(expiry.text, 4114, 0x1C96F5);
        }
        this.textView.append("\n", 4130, 0);
        this.textView.append(LocalizedStrings.localize("wd"), 4130, 0);
        final ScrollBar scrollBar = this.textView.getScrollBar();
        if (scrollBar != null && scrollBar.isVisible()) {
            this.textView.setIndent(scrollBar.getWidth());
            ScreenStyles.styleScrollBar(scrollBar);
            return true;
        }
        return false;
    }

    /**
     * 37 opens the code entry and 34 the purchase page; both keep the screen. Every other
     * command hides it and is handed on to the host.
     */
    public final boolean handleCommand(final Command command) {
        switch (command.getType()) {
            case 37:
                this.enterCode();
                return false;
            case 34:
                try {
                    // A true result means the request is served only after the program exits.
                    if (this.host.midlet.platformRequest(LocalizedStrings.fillPlaceholders("http://forecast.example/fcgid/go.fcg?prod=%s&lang=" + LocalizedStrings.getCurrentLanguage().getCode(), new String[]{ "YOUR_PRODUCT_ID" }))) {
                        this.host.goTo(9);
                    }
                } catch (ConnectionNotFoundException ex) {
                    ex.printStackTrace();
                } catch (SecurityException ex) {
                    // Refused: the screen stays.
                }
                return false;
            default:
                this.setVisible(false);
                return true;
        }
    }

    /**
     * Shows the system text box with the current code (the bare prefix when none was entered).
     * OK keeps the text as the id prefix and starts an update, which carries it as userid.
     */
    private void enterCode() {
        this.codeBox = new TextBox(LocalizedStrings.localize("je"), WeatherStore.getIdPrefix(), 64, TextField.ANY);
        this.okCommand = new javax.microedition.lcdui.Command(LocalizedStrings.localize("xc"), javax.microedition.lcdui.Command.OK, 1);
        this.cancelCommand = new javax.microedition.lcdui.Command(LocalizedStrings.localize("v"), javax.microedition.lcdui.Command.CANCEL, 2);
        this.codeBox.addCommand(this.okCommand);
        this.codeBox.addCommand(this.cancelCommand);
        this.codeBox.setCommandListener(new javax.microedition.lcdui.CommandListener() {
            public void commandAction(final javax.microedition.lcdui.Command c, final javax.microedition.lcdui.Displayable d) {
                SubscriptionScreen.this.codeEntered(c == SubscriptionScreen.this.okCommand);
            }
        });
        javax.microedition.lcdui.Display.getDisplay(this.host.midlet).setCurrent(this.codeBox);
    }

    private void codeEntered(final boolean accepted) {
        final String code = this.codeBox.getString().trim();
        this.codeBox = null;
        javax.microedition.lcdui.Display.getDisplay(this.host.midlet).setCurrent(AppHost.rootContainer);
        AppHost.rootContainer.refresh();
        if (!accepted) {
            return;
        }
        // An emptied box means no code: the bare prefix again.
        if (code.length() == 0) {
            WeatherStore.resetIdPrefix();
        } else {
            WeatherStore.setIdPrefix(code);
        }
        WeatherStore.saveState();
        this.host.goTo(10);
    }
}

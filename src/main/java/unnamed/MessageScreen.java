/*
 * Shows queued notices one at a time, with soft-key commands that depend on each notice's type.
 * Producers add Notification objects to pendingMessages through enqueueMessage or addMessage, and
 * every access to that Vector is synchronized on it. onShow takes the head and builds the view
 * through updateView and renderMessage; handleCommand then hides the screen or calls onShow for
 * the next notice. onEvent acts on the soft keys for types 0 to 3, mostly by asking the AppHost to
 * go to another screen or by opening a URL through the platform.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;

import ui.toolkit.commands.Command;
import ui.toolkit.commands.CommandListener;
import ui.toolkit.widgets.Display;
import app.ui.text.Event;
import app.ui.text.FontFactory;
import app.ui.text.KeyListener;
import app.ui.text.CommandBar;
import app.ui.text.PagedText;
import app.ui.text.ScrollBar;
import ui.toolkit.widgets.SoftKeys;
import app.ui.text.Widget;

public final class MessageScreen extends Widget implements KeyListener, CommandListener {
    private PagedText messageView;
    private Event backCommand;
    private Event closeCommand;
    private Event actionCommand;
    private Event weatherLinkCommand;
    private Event dismissCommand;
    private Event retryCommand;
    private AppHost midlet;
    private Event detailsCommand;
    private Event linkCommand;
    /**
     * First-in, first-out: onShow removes index 0, and a key that leaves for the wizard puts the
     * current notice back at index 0.
     */
    private final Vector pendingMessages;
    /**
     * Starts as an empty Notification so the handlers have something to read before the first
     * onShow.
     */
    private Notification currentMessage;
    private CommandBar commandList;
    /**
     * Set from outside the class; while true, updateView reassigns the soft-key side of reused
     * commands, and onShow clears it once the view is built.
     */
    boolean stylesDirty;
    private int lastLanguage;
    private Display display;

    public final boolean handlePressed(final int keyCode, final int gameAction) {
        // Any key outside the handled set leaves this screen: it sets wizardScreen.pendingAction to 1 and goes
        // to screen 32. The handled set is navigation and action keys, game actions UP, LEFT, RIGHT,
        // DOWN and FIRE, the digit keys 0 to 9, '*', '#', and codes -8, -10 and -11.
        if (!SoftKeys.isNavigationKey() && !SoftKeys.isActionKey() && gameAction != Canvas.UP && gameAction != Canvas.LEFT && gameAction != Canvas.RIGHT && gameAction != Canvas.DOWN && (keyCode < Canvas.KEY_NUM0 || keyCode > Canvas.KEY_NUM9) && keyCode != Canvas.KEY_STAR && keyCode != Canvas.KEY_POUND && keyCode != -8 && keyCode != -11 && keyCode != -10 && gameAction != Canvas.FIRE) {
            this.midlet.wizardScreen.pendingAction = 1;
            // The notice on show goes back to the head of the queue, so the return (1) shows it again.
            synchronized (this.pendingMessages) {
                this.pendingMessages.insertElementAt(this.currentMessage, 0);
            }
            this.midlet.goTo(32);
            return true;
        }
        // The text view sees the key only when the command bar's handler returns true.
        if (this.commandList.handlePressed(keyCode, gameAction)) {
            return this.messageView.handleKey(keyCode, gameAction);
        }
        return true;
    }

    public final boolean handleRepeated(final int keyCode, final int gameAction) {
        if (this.commandList.handleRepeated(keyCode, gameAction)) {
            // Repeats reach the text view's handlePressed, so a held key acts there as repeated
            // presses.
            return this.messageView.handlePressed(keyCode, gameAction);
        }
        return true;
    }

    public final boolean handleReleased(final int keyCode, final int gameAction) {
        if (this.commandList.handleReleased(keyCode, gameAction)) {
            return this.messageView.handleReleased(keyCode, gameAction);
        }
        return true;
    }

    public MessageScreen(final AppHost midlet) {
        super(AppHost.rootContainer);
        // Initial capacity 1, growing by 1.
        this.pendingMessages = new Vector(1, 1);
        this.currentMessage = new Notification();
        this.stylesDirty = false;
        this.lastLanguage = -1;
        this.midlet = midlet;
        this.display = AppHost.rootContainer;
        this.commandList = new CommandBar(this, FontFactory.getFont(16, true, false, false).getHeight() * 2);
        ScreenStyles.styleBarDetails(this.commandList);
        // The text area starts 5 px down and ends at the command bar.
        this.messageView = new PagedText(this, 0, 5, this.display.getWidth(), this.display.getHeight() - this.commandList.getBarHeight() - 5);
        ScreenStyles.styleText(this.messageView);
        this.setVisible(false);
    }

    public final void enqueueMessage(final Notification message) {
        synchronized (this.pendingMessages) {
            this.pendingMessages.addElement(message);
        }
    }

    public final boolean hasPendingMessages() {
        synchronized (this.pendingMessages) {
            return this.pendingMessages.size() > 0;
        }
    }

    /**
     * Builds a Notification from the arguments; subtitle and footer keep their defaults, so
     * renderMessage skips them when they are null.
     */
    public final void addMessage(final String title, final String text, final int color, final int command, final int type, final String url, final String label) {
        final Notification notification = new Notification();
        notification.title = title;
        notification.text = text;
        notification.color = color;
        notification.command = command;
        notification.type = type;
        notification.url = url;
        notification.label = label;
        synchronized (this.pendingMessages) {
            this.pendingMessages.addElement(notification);
        }
    }

    /**
     * Rebuilds the text view from currentMessage: the title in colour with a newline, then text,
     * subtitle and footer, each with its own style flags. Colour codes 1 and 2 pick fixed RGB
     * values; any other code, -1 included, keeps 0. Returns true when the content needs the scroll
     * bar, after indenting the text by the bar's width.
     */
    private boolean renderMessage() {
        int color = 0;
        this.messageView.clear();
        if (this.currentMessage.color != -1) {
            if (this.currentMessage.color == 1) {
                color = 13763845;
            } else if (this.currentMessage.color == 2) {
                color = 2131258;
            }
        }
        if (this.currentMessage.title != null) {
            this.messageView.append(this.currentMessage.title, 4114, color);
            this.messageView.append("\n", 4114, color);
        }
        if (this.currentMessage.text != null) {
            this.messageView.append(this.currentMessage.text, 4130, 0);
        }
        if (this.currentMessage.subtitle != null) {
            this.messageView.append(this.currentMessage.subtitle, 4136, 0);
        }
        if (this.currentMessage.footer != null) {
            this.messageView.append(this.currentMessage.footer, 4418, 255);
        }
        final ScrollBar scrollBar = this.messageView.getScrollBar();
        final boolean overflow = scrollBar != null && scrollBar.isVisible();
        if (overflow) {
            this.messageView.setIndent(scrollBar.getWidth());
            ScreenStyles.styleScrollBar(scrollBar);
        }
        return overflow;
    }

    public final void updateView(final boolean rerender) {
        if (rerender) {
            this.messageView.setIndent(0);
            // The first pass runs with indent 0; if it overflows, renderMessage has set the
            // scroll-bar indent, and the second pass lays the text out again with it.
            if (this.renderMessage()) {
                this.renderMessage();
            }
        }
        // Both soft keys are emptied and details and retry are taken out of list 1 so no command
        // of the previous notice stays on the bar.
        this.commandList.setItem(SoftKeys.RIGHT, null);
        this.commandList.setItem(SoftKeys.LEFT, null);
        if (this.detailsCommand != null) {
            this.commandList.removeItem(1, this.detailsCommand);
        }
        if (this.retryCommand != null) {
            this.commandList.removeItem(1, this.retryCommand);
        }
        int changed = 0;
        // lastLanguage starts at -1, so the first call always counts as changed. A change
        // re-localizes reused labels and restyles the bar at the end.
        if (this.lastLanguage != WeatherStore.getLanguageIndex()) {
            this.lastLanguage = WeatherStore.getLanguageIndex();
            changed = 1;
        }
        if (this.currentMessage.type == 0) {
            // Type 0 has only a back command, taken once from the host's item 15 and kept.
            if (this.backCommand == null) {
                this.backCommand = ((TextEntryItem)this.midlet.getItem(15)).entry;
            }
            this.commandList.setItem(SoftKeys.LEFT, this.backCommand);
        } else if (this.currentMessage.type == 1) {
            // Close and action events are created once; later notices reuse them, relabelled only
            // when the language changed.
            if (this.closeCommand == null) {
                this.closeCommand = new Event(LocalizedStrings.localize("cb"), SoftKeys.RIGHT);
            }
            else {
                if (changed != 0) {
                    this.closeCommand.text = LocalizedStrings.localize("cb");
                }
                if (this.stylesDirty) {
                    this.closeCommand.action = SoftKeys.RIGHT;
                }
            }
            if (this.actionCommand == null) {
                this.actionCommand = new Event(LocalizedStrings.localize("ab"), SoftKeys.LEFT);
            }
            else {
                if (changed != 0) {
                    this.actionCommand.text = LocalizedStrings.localize("ab");
                }
                if (this.stylesDirty) {
                    this.actionCommand.action = SoftKeys.LEFT;
                }
            }
            this.commandList.setItem(SoftKeys.RIGHT, this.closeCommand);
            this.commandList.setItem(SoftKeys.LEFT, this.actionCommand);
        } else if (this.currentMessage.type == 2) {
            if (this.weatherLinkCommand == null) {
                this.weatherLinkCommand = ((TextEntryItem)this.midlet.getItem(34)).entry;
                this.weatherLinkCommand.action = SoftKeys.LEFT;
            }
            this.commandList.setItem(0, this.weatherLinkCommand);
            // A new right-key event is created each time a type 2 notice is shown.
            this.commandList.setItem(1, new Event(LocalizedStrings.localize("z"), SoftKeys.RIGHT));
            if (this.detailsCommand == null) {
                this.detailsCommand = ((TextEntryItem)this.midlet.getItem(7)).entry;
            }
            if (this.retryCommand == null) {
                this.retryCommand = ((TextEntryItem)this.midlet.getItem(16)).entry;
            }
            // Details and retry are shown in list 1 at positions 0 and 10; onEvent switches the
            // details code from 49 to 50 when details or retry is chosen.
            this.detailsCommand.position = 0;
            this.commandList.showItem(1, this.detailsCommand);
            this.retryCommand.position = 10;
            this.commandList.showItem(1, this.retryCommand);
            this.detailsCommand.code = 49;
        } else if (this.currentMessage.type == 3) {
            if (this.linkCommand == null) {
                this.linkCommand = new Event(this.currentMessage.label, SoftKeys.LEFT);
            }
            else {
                // The caption is the message's own, so each message sets it.
                this.linkCommand.text = this.currentMessage.label;
                if (this.stylesDirty) {
                    this.linkCommand.action = SoftKeys.LEFT;
                }
            }
            this.commandList.setItem(SoftKeys.LEFT, this.linkCommand);
            // Command 9 puts the host's item 9 on the right key, any other command puts retry
            // there; the RIGHT action is set only when this branch first creates the command.
            if (this.currentMessage.command == 9) {
                if (this.dismissCommand == null) {
                    this.dismissCommand = ((TextEntryItem)this.midlet.getItem(9)).entry;
                    this.dismissCommand.action = SoftKeys.RIGHT;
                }
                this.commandList.setItem(SoftKeys.RIGHT, this.dismissCommand);
            } else {
                if (this.retryCommand == null) {
                    this.retryCommand = ((TextEntryItem)this.midlet.getItem(16)).entry;
                    this.retryCommand.action = SoftKeys.RIGHT;
                }
                this.commandList.setItem(SoftKeys.RIGHT, this.retryCommand);
            }
        }
        // The bar is restyled only on a language change.
        if (changed != 0) {
            ScreenStyles.styleBar(this.commandList);
        }
    }

    public final void applyItem(final Command command) {
    }

    /**
     * Takes the head of the queue. If the queue is empty, it goes to screen 28 and stays hidden.
     */
    public final void onShow() {
        // The dequeue runs under the lock so producers can keep adding from other threads.
        synchronized (this.pendingMessages) {
            if (this.pendingMessages.size() > 0) {
                this.currentMessage = (Notification)this.pendingMessages.elementAt(0);
                this.pendingMessages.removeElementAt(0);
            }
            else {
                this.midlet.goTo(28);
                return;
            }
        }
        this.updateView(true);
        this.stylesDirty = false;
        // Type 3 clears the whole display before the screen is shown.
        if (this.currentMessage.type == 3) {
            this.display.clear();
        }
        this.commandList.setListener(this);
        this.setVisible(true);
        this.redraw();
        this.display.refresh();
    }

    /**
     * A message with command -1 closes on any command. Type 1 returns false without hiding. Type
     * 15 goes to the message's command screen. Other types hide the screen if the queue is empty
     * or the type is 9 or 32 (the wizard); otherwise the next message is shown.
     */
    public final boolean handleCommand(final Command command) {
        if (this.currentMessage.command == -1) {
            this.setVisible(false);
            return true;
        }
        final int type = command.getType();
        if (type == 1) {
            return false;
        }
        if (type == 15) {
            this.midlet.goTo(this.currentMessage.command);
            return false;
        }
        int size;
        // The size is read under the lock; a notice added after this check waits for a later
        // onShow.
        synchronized (this.pendingMessages) {
            size = this.pendingMessages.size();
        }
        if (size == 0 || type == 9 || type == 32) {
            this.setVisible(false);
            return true;
        }
        // onShow takes and shows the next notice in place; returning false leaves the screen
        // visible.
        this.onShow();
        return false;
    }

    /**
     * Events that match none of the cached commands of the notice's type are ignored, except for
     * type 3, where any other event goes to the notice's command screen.
     */
    public final void onEvent(final Event event) {
        if (this.currentMessage.type == 0) {
            if (event == this.backCommand) {
                this.midlet.goTo(15);
            }
        } else if (this.currentMessage.type == 1) {
            // Type 1 reacts only when its command is 31. Close sets deleteSelected, which makes
            // SummaryScreen.onShow delete the selected location. Both commands go to screen 15.
            if (this.currentMessage.command == 31) {
                if (event == this.closeCommand) {
                    this.midlet.summaryScreen.deleteSelected = true;
                }
                this.midlet.goTo(15);
            }
        } else if (this.currentMessage.type == 2) {
            if (event == this.retryCommand) {
                this.detailsCommand.code = 50;
                this.midlet.goTo(this.currentMessage.command);
                return;
            }
            if (event == this.weatherLinkCommand) {
                String string;
                try {
                    // The link is a template filled with a product id and the current language
                    // code. On ConnectionNotFoundException the trace is printed and the screen
                    // still goes to 9; on SecurityException the method returns without moving.
                    string = LocalizedStrings.fillPlaceholders( "http://forecast.example/fcgid/go.fcg?prod=%s&lang=" + LocalizedStrings.getCurrentLanguage().getCode(), new String[]{ "YOUR_PRODUCT_ID" });
                    this.midlet.midlet.platformRequest(string);
                }
                catch (ConnectionNotFoundException ex) {
                    ex.printStackTrace();
                }
                catch (SecurityException ex2) {
                    return;
                }
                this.midlet.goTo(9);
                return;
            }
            if (event == this.detailsCommand) {
                this.detailsCommand.code = 50;
                this.midlet.goTo(27);
            }
        } else if (this.currentMessage.type == 3) {
            if (event == this.dismissCommand) {
                this.midlet.goTo(9);
                return;
            }
            if (event == this.linkCommand) {
                try {
                    // Opens the notice's own url, with the same exception handling as the type 2
                    // link.
                    this.midlet.midlet.platformRequest(this.currentMessage.url);
                }
                catch (ConnectionNotFoundException ex3) {
                    ex3.printStackTrace();
                }
                catch (SecurityException ex4) {
                    return;
                }
                this.midlet.goTo(9);
                return;
            }
            this.midlet.goTo(this.currentMessage.command);
        }
    }
}

/*
 * Setup screen that asks the user for two keys and passes them on as soft-key codes. onShow clears
 * and refills the text, places the arrow at the lower left and resets the key state. handlePressed
 * filters keys and moves the arrow to the right after the first key. On the second key it calls
 * SoftKeys.setSoftKeys and, when pendingAction is set, sends the owner to that action.
 * handleCommand hides the screen when a command's type equals pendingAction.
 */
package unnamed;

import app.ui.text.DayForecast;
import app.ui.text.PagedText;
import app.ui.text.Widget;
import ui.toolkit.commands.Command;
import ui.toolkit.commands.CommandListener;
import ui.toolkit.widgets.SoftKeys;
import java.io.IOException;
import javax.microedition.lcdui.Canvas;

/**
 * Screen that records two distinct key presses in turn and hands them to
 * SoftKeys.setSoftKeys.
 */
public final class WizardScreen extends Widget implements CommandListener {
    private PagedText textBox;
    private DayForecast arrowImage;
    /**
     * 0 waits for the first key and 1 for the second; onShow resets it to 0.
     */
    private int state = 0;
    /**
     * Integer.MAX_VALUE before the first key, so the repeat test cannot refuse a real key code at
     * that point.
     */
    private int lastKeyCode = Integer.MAX_VALUE;
    /**
     * -1 means none. handlePressed resets it to -1 after use, so the owner is sent to the action
     * once.
     */
    public int pendingAction = -1;
    private AppHost owner;

    /**
     * Game actions UP, LEFT, RIGHT, DOWN and FIRE, digits, '*', '#', the other listed codes and
     * a repeat of the first key are refused and return false. The first accepted key moves the
     * arrow right and enters state 1; the second stores both keys.
     */
    public final boolean handlePressed(int keyCode, int gameAction) {
        if (gameAction != Canvas.UP && gameAction != Canvas.LEFT && gameAction != Canvas.RIGHT && gameAction != Canvas.DOWN && gameAction != Canvas.FIRE) {
            if ((keyCode < Canvas.KEY_NUM0 || keyCode > Canvas.KEY_NUM9) && keyCode != Canvas.KEY_STAR && keyCode != Canvas.KEY_POUND && keyCode != -8 && keyCode != -11 && keyCode != -10 && this.lastKeyCode != keyCode) {
                // In state 1 the stored first key and this key become the soft keys. The state
                // stays 1, so each further accepted key calls setSoftKeys again with the same
                // first key.
                if (this.state == 1) {
                    SoftKeys.setSoftKeys(this.lastKeyCode, keyCode);
                    if (this.pendingAction != -1) {
                        this.owner.goTo(this.pendingAction);
                        this.pendingAction = -1;
                    }
                } else {
                    // Keeps the arrow's y and moves it to 10 pixels from the right edge: width 240
                    // and arrow width 20 give x 210.
                    this.arrowImage.setBounds(this.getWidth() - this.arrowImage.getWidth() - 10, this.arrowImage.getY(), this.arrowImage.getWidth(), this.arrowImage.getHeight());
                    this.lastKeyCode = keyCode;
                    this.state = 1;
                    this.redraw();
                }

                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Repeated and released keys are always consumed.
     */
    public final boolean handleRepeated(int keyCode, int gameAction) {
        return true;
    }

    public final boolean handleReleased(int keyCode, int gameAction) {
        return true;
    }

    public WizardScreen(AppHost owner) {
        super(AppHost.rootContainer);
        this.owner = owner;
        this.setVisible(false);
        DayForecast wizardImage = new DayForecast(this);

        try {
            wizardImage.loadImage("/graphics/wizard.png");
        } catch (IOException e) {
            e.printStackTrace();
        }

        this.textBox = new PagedText(this, 0, 0, this.getWidth(), this.getHeight());
        ScreenStyles.styleText(this.textBox);
        // The subtraction binds before the shift, so the image is centred in the text box and then
        // raised 40 pixels: a 240-wide box and a 100-wide image give x 70.
        wizardImage.setBounds(this.textBox.getWidth() - wizardImage.getWidth() >> 1, (this.textBox.getHeight() - wizardImage.getHeight() >> 1) - 40, wizardImage.getWidth(), wizardImage.getHeight());
        if (this.arrowImage == null) {
            this.arrowImage = new DayForecast(this.textBox);

            try {
                this.arrowImage.loadImage("/graphics/arrow.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    public final void applyItem(Command command) {
    }

    public final void onShow() {
        this.textBox.clear();
        this.textBox.append("\n", 4114, 0);
        this.textBox.append(LocalizedStrings.localize("mg"), 4114, 0);
        this.textBox.append("\n\n\n", 4114, 0);
        this.textBox.append(LocalizedStrings.localize("ae"), 4130, 0);
        // Puts the arrow back at the lower left, 10 pixels in and 5 above the bottom, ready for
        // the first key.
        this.arrowImage.setBounds(10, this.textBox.getHeight() - this.arrowImage.getHeight() - 5, this.arrowImage.getWidth(), this.arrowImage.getHeight());
        this.state = 0;
        this.lastKeyCode = Integer.MAX_VALUE;
        this.redraw();
        this.setVisible(true);
        this.redraw();
    }

    /**
     * Hides the screen only when the command id matches the pending action.
     */
    public final boolean handleCommand(Command command) {
        // Command types are compared with pendingAction, so when no action is pending only a type
        // of -1 matches.
        if (command.getType() == this.pendingAction) {
            this.setVisible(false);
            return true;
        } else {
            return false;
        }
    }
}

/*
 * Builds a scroll bar one pixel taller than its owner widget and draws up and down arrow images
 * over the base bar's painting. The two images are static, so they are loaded once from resources
 * and shared by every instance. If either image fails to load, the bar keeps the base width and
 * position and paint draws no arrows.
 */
package app.ui.text;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScrollBar extends ScrollBase {
    private static Image upIcon = null;
    private static Image downIcon = null;

    public ScrollBar(Widget owner, int maxRange, int position,
                     int top, int visibleExtent) {
        super(owner,
                0, 0, 0,
                owner.height + 1,
                maxRange, 0, 0, visibleExtent);
        if (upIcon == null) {
            try {
                upIcon = Image.createImage("/graphics/up.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (downIcon == null) {
            try {
                downIcon = Image.createImage("/graphics/down.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Only when both icons exist: width is the wider icon plus two pixels, so 10-pixel icons
        // give 12, and the taller icon sets the arrow height.
        if (upIcon != null && downIcon != null) {
            int arrowHeight = Math.max(upIcon.getHeight(), downIcon.getHeight());
            width = Math.max(upIcon.getWidth(), downIcon.getWidth()) + 2;
            // place the bar at the owner's right edge
            left = owner.width - width;
            super.setArrowHeight(arrowHeight);
        }
    }

    public final boolean paint() {
        super.paint();
        if (upIcon != null && downIcon != null) {
            graphics.drawImage(upIcon, x, y, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(downIcon, x, height - downIcon.getHeight()
                    - y, Graphics.TOP | Graphics.LEFT);
        }
        return true;
    }
}

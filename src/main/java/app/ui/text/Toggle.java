/*
 * Draws a row of equal-width buttons across the widget and moves a highlighted one with LEFT and
 * RIGHT. The captions and the selected index are shared by the key hooks and paint. A key that
 * changes the selection calls redraw, which asks the root display to repaint, and paint then lays
 * the buttons out again from the current padding, spacing and colours.
 */
package app.ui.text;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

/**
 * A row of segmented buttons, one of them selected. LEFT/RIGHT move the selection; the key
 * hooks return false for the keys they used.
 */
public class Toggle extends Widget {
	private Vector items = new Vector();
	private int selected = 0;
	private boolean bordered;
	private double lineSpacing = 1.0;
	private int itemSpacing = 4, cornerRadius = 0, leftPadding = 2, rightPadding = 2, topPadding = 1,
			bottomPadding = 1;
	private int selectedBackgroundColor = 0x68C0FF, selectedBorderColor = 0x68C0FF,
			selectedTextColor = 0xFFFFFF;

	public Toggle(Widget parent, int x, int y, int w, int h) {
		super(parent, x, y, w, h);
	}

	/** The captions of the buttons (Strings). */
	public void setItems(Vector items) {
		this.items = items == null ? new Vector() : items;
		// Keeps the selection inside the new list, so an index past the end falls back to the
		// first button.
		if (selected >= this.items.size()) {
			selected = 0;
		}
		redraw();
	}

	public void setSelectedIndex(int index) {
		selected = index;
		redraw();
	}

	public int getSelectedIndex() {
		return selected;
	}

	public void setBordered(boolean bordered) {
		this.bordered = bordered;
	}

	public void setLineSpacing(double spacing) {
		lineSpacing = spacing;
	}

	public void setItemSpacing(int spacing) {
		itemSpacing = spacing;
	}

	public void setCornerRadius(int radius) {
		cornerRadius = radius;
	}

	public void setLeftPadding(int padding) {
		leftPadding = padding;
	}

	public void setRightPadding(int padding) {
		rightPadding = padding;
	}

	public void setTopPadding(int padding) {
		topPadding = padding;
	}

	public void setBottomPadding(int padding) {
		bottomPadding = padding;
	}

	public void setSelectedBackgroundColor(int color) {
		selectedBackgroundColor = color;
	}

	public void setSelectedBorderColor(int color) {
		selectedBorderColor = color;
	}

	public void setSelectedTextColor(int color) {
		selectedTextColor = color;
	}

	public boolean handlePressed(int keyCode, int gameAction) {
		int n = items.size();
		if (gameAction == Canvas.LEFT && selected > 0) {
			selected--;
		} else if (gameAction == Canvas.RIGHT && selected < n - 1) {
			selected++;
		} else {
			// Other keys, and LEFT on the first or RIGHT on the last button, are reported as not
			// consumed so the owning screen can still use them.
			return true;
		}
		redraw();
		return false;
	}

	public boolean handleRepeated(int keyCode, int gameAction) {
		return handlePressed(keyCode, gameAction);
	}

	public boolean paint() {
		int n = items.size();
		if (n == 0) {
			// An empty row draws nothing, which also keeps the division by n below from failing.
			return true;
		}
		Font f = currentFont();
		graphics.setFont(f);
		// Width 100, padding 2 and 2, spacing 4 and three items give (100 - 4 - 8) / 3 = 29; the
		// remainder of the integer division stays blank on the right.
		int buttonW = (width - leftPadding - rightPadding - (n - 1) * itemSpacing) / n;
		int buttonH = Math.min(height - topPadding - bottomPadding, (int) (f.getHeight() * lineSpacing));
		for (int i = 0; i < n; i++) {
			// With that width of 29, the buttons start at x = 2, 35 and 68.
			int bx = leftPadding + i * (buttonW + itemSpacing);
			boolean sel = i == selected;
			graphics.setColor(sel ? selectedBackgroundColor : backgroundColor);
			graphics.fillRoundRect(bx, topPadding, buttonW, buttonH, cornerRadius, cornerRadius);
			if (bordered) {
				graphics.setColor(sel ? selectedBorderColor : borderColor);
				// At least one outline is drawn even when borderWidth is 0, and each further pass
				// is drawn one pixel further in.
				for (int b = 0; b < Math.max(1, borderWidth); b++) {
					graphics.drawRoundRect(bx + b, topPadding + b, buttonW - 1 - 2 * b, buttonH - 1 - 2 * b,
							cornerRadius, cornerRadius);
				}
			}
			String text = (String) items.elementAt(i);
			graphics.setColor(sel ? selectedTextColor : textColor);
			// Centres the caption, and a caption wider than the button gets a negative offset and
			// starts left of it.
			graphics.drawString(text, bx + ((buttonW - f.stringWidth(text)) >> 1),
					topPadding + ((buttonH - f.getHeight()) >> 1));
		}
		return true;
	}
}

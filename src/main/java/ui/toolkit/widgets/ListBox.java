/*
 * Shows a scrolling list of captions, each with an enabled flag kept in a parallel vector, plus a
 * selected index and the index of the top row drawn. Every change to the items, font, row height
 * or selection runs update, which moves the window to keep the selection in view and creates,
 * shows or hides a ScrollBar child. The key hooks step the selection through move or pass FIRE to
 * the target. The methods that change items or selection lock the list, as paint does, so paint
 * sees the vectors in a consistent state.
 */
package ui.toolkit.widgets;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import app.ui.text.Font;
import app.ui.text.FontFactory;
import app.ui.text.Repaintable;
import app.ui.text.ScrollBar;
import app.ui.text.Widget;

/**
 * A list of strings with one selected row. UP/DOWN move the selection (wrapping around with
 * setWrap(true)), FIRE calls repaint() on the handler set by setTarget. The list scrolls
 * to keep the selection in view and adds a scroll bar when the rows do not fit.
 */
public class ListBox extends Widget {
	private final Vector items = new Vector();
	/**
	 * Holds one Boolean per entry of items, at the same index; a disabled row is drawn grey, and
	 * move can still land on it.
	 */
	private final Vector enabled = new Vector();
	private int selected = 0, firstVisible = 0;
	/**
	 * A value of 0 leaves the row height to the font.
	 */
	private int itemHeight = 0;
	private int selectedBackgroundColor = 0x68C0FF, selectedBorderColor = 0x68C0FF;
	private boolean wrap = false;
	private Repaintable target;
	private ScrollBar scrollBar;

	public ListBox(Widget parent, int x, int y, int w, int h) {
		super(parent, x, y, w, h);
		borderColor = 0xBBBBBB;
	}

	public void setTarget(Repaintable target) {
		this.target = target;
	}

	public synchronized void clear() {
		items.removeAllElements();
		enabled.removeAllElements();
		selected = 0;
		firstVisible = 0;
		update();
	}

	public synchronized void addItem(String text, boolean isEnabled) {
		items.addElement(text);
		enabled.addElement(isEnabled ? Boolean.TRUE : Boolean.FALSE);
		update();
	}

	public synchronized void setSelected(int index) {
		// An index outside the list is ignored and leaves the selection as it was.
		if (index >= 0 && index < items.size()) {
			selected = index;
			update();
			redraw();
		}
	}

	public synchronized int getSelectedIndex() {
		return selected;
	}

	public synchronized int getCount() {
		return items.size();
	}

	public synchronized String getSelectedItem() {
		return selected < items.size() ? (String) items.elementAt(selected) : null;
	}

	/** The list's scroll bar, or null while all rows fit. */
	public ScrollBar getScrollBar() {
		return scrollBar;
	}

	public void setWrap(boolean wrap) {
		this.wrap = wrap;
	}

	public void setItemHeight(int height) {
		itemHeight = height;
		update();
	}

	public void setSelectedBackgroundColor(int color) {
		selectedBackgroundColor = color;
	}

	public void setSelectedBorderColor(int color) {
		selectedBorderColor = color;
	}

	public void setFont(Font font) {
		super.setFont(font);
		update();
	}

	private int rowHeight() {
		// Font height 14, itemHeight 0 and borderWidth 1 give max(0, 16) + 1 = 17 pixels, so the
		// border strip is part of the row.
		return Math.max(itemHeight, (font != null ? font : FontFactory.getDefaultFont()).getHeight() + 2) + borderWidth;
	}

	/** Keeps the selection in view and the scroll bar in step with the rows. */
	private void update() {
		int row = rowHeight();
		// At least one row is counted, so a list shorter than a row still follows the selection.
		int rows = Math.max(1, height / row);
		if (selected < firstVisible) {
			firstVisible = selected;
		} else if (selected >= firstVisible + rows) {
			// With 5 rows, firstVisible 0 and selected 7, the window moves to 3 so that rows 3 to
			// 7 show.
			firstVisible = selected - rows + 1;
		}
		int content = items.size() * row;
		if (content > height) {
			// The bar is made a child of this list on the first overflow and is only hidden or
			// shown after that; its position is in pixels, firstVisible times the row height.
			if (scrollBar == null) {
				scrollBar = new ScrollBar(this, content, 0, 0, height);
			} else {
				scrollBar.setRange(content);
				scrollBar.setVisible(true);
			}
			scrollBar.setPosition(firstVisible * row);
		} else if (scrollBar != null) {
			scrollBar.setVisible(false);
		}
	}

	private boolean move(int gameAction) {
		int count = items.size();
		if (count == 0) {
			return false;
		}
		// Any action other than UP counts as a step down, and both callers pass only UP or DOWN.
		int next = selected + (gameAction == Canvas.UP ? -1 : 1);
		if (next < 0 || next >= count) {
			if (!wrap) {
				return false;
			}
			// Wraps around, so with 4 items -1 becomes 3 and 4 becomes 0.
			next = (next + count) % count;
		}
		selected = next;
		update();
		redraw();
		return true;
	}

	public boolean handlePressed(int keyCode, int gameAction) {
		if (gameAction == Canvas.UP || gameAction == Canvas.DOWN) {
			synchronized (this) {
				move(gameAction);
			}
			// The key counts as consumed even when move left the selection unchanged at an end.
			return false;
		}
		if (gameAction == Canvas.FIRE) {
			if (target != null && items.size() > 0) {
				target.repaint();
			}
			return false;
		}
		return true;
	}

	public boolean handleRepeated(int keyCode, int gameAction) {
		if (gameAction == Canvas.UP || gameAction == Canvas.DOWN) {
			synchronized (this) {
				move(gameAction);
			}
			return false;
		}
		return true;
	}

	public boolean handleReleased(int keyCode, int gameAction) {
		// Releases of the keys that the presses use are reported as consumed too.
		return !(gameAction == Canvas.UP || gameAction == Canvas.DOWN || gameAction == Canvas.FIRE);
	}

	public synchronized boolean paint() {
		Font f = font != null ? font : FontFactory.getDefaultFont();
		int row = rowHeight();
		// Keeps the highlight and the separators clear of a visible scroll bar.
		int right = width - (scrollBar != null && scrollBar.isVisible() ? scrollBar.getWidth() : 0);
		graphics.setFont(f);
		// Stops at the last item or once y reaches the height; a last row that only partly fits is
		// cut off by the clip that paintAt sets.
		for (int i = firstVisible, y = 0; i < items.size() && y < height; i++, y += row) {
			if (i == selected) {
				graphics.setColor(selectedBackgroundColor);
				graphics.fillRoundRect(2, y + 1, right - 5, row - 2 - borderWidth, 6, 6);
				graphics.setColor(selectedBorderColor);
				graphics.drawRoundRect(2, y + 1, right - 5, row - 2 - borderWidth, 6, 6);
			}
			graphics.setColor(((Boolean) enabled.elementAt(i)).booleanValue() ? textColor : 0x808080);
			// Text starts 8 pixels in and is centred vertically in the part of the row above the
			// border strip.
			graphics.drawString((String) items.elementAt(i), 8, y + ((row - borderWidth - f.getHeight()) >> 1));
			if (borderWidth > 0 && borderColor != -1) {
				graphics.setColor(borderColor);
				// Fills the border strip at the bottom of each row, 6 pixels in from both sides.
				graphics.fillRect(6, y + row - borderWidth, right - 12, borderWidth);
			}
		}
		return true;
	}
}

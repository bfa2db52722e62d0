/*
 * Widget that steps through a Vector of strings and draws the chosen one centred between optional
 * arrow images. Each key hook maps the game action through direction to -1, 0 or +1 and passes it
 * to step. Step moves selected only when stepping is enabled, the list is non-empty and that
 * side's arrow is enabled, then redraws and calls the listener.
 */
package app.ui.text;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ui.toolkit.widgets.SelectionListener;

/**
 * Shows one of a list of strings between two arrows. Mode 1 steps with UP/DOWN, any other mode
 * with LEFT/RIGHT; with setCircular(true) it wraps around. setText shows a caption instead of
 * the selected item. The key hooks return false only for the keys that moved the selection.
 * The selection listener hears of every change of the selection.
 */
public class Owner extends Widget {
	private final int mode;
	/**
	 * Its enabled flag gates stepping and is set by setItems when the list has entries; its wrap
	 * flag comes from setCircular.
	 */
	private final Options options = new Options(this);
	private Vector items = new Vector();
	private int selected = 0;
	private String text;
	private Image prevArrow, nextArrow;
	private boolean prevEnabled = true, nextEnabled = true;
	private int arrowSpacing = 2, textPadding = 2;
	private SelectionListener listener;

	public Owner(Widget parent, int x, int y, int w, int h, int mode) {
		super(parent, x, y, w, h);
		this.mode = mode;
	}

	public void setArrows(Image prev, Image next) {
		prevArrow = prev;
		nextArrow = next;
	}

	public void setItems(Vector items) {
		// A null list becomes an empty one, and clearing text lets the selected item show again.
		this.items = items == null ? new Vector() : items;
		text = null;
		options.enabled = this.items.size() > 0;
		// An index past the new end resets to 0 without a listener call.
		if (selected >= this.items.size()) {
			selected = 0;
		}
		redraw();
	}

	public void setSelectedIndex(int index) {
		if (index >= 0 && index < items.size()) {
			selected = index;
			redraw();
			if (listener != null) {
				listener.onListSelect(this);
			}
		}
	}

	public int getSelectedIndex() {
		return selected;
	}

	public void setText(String text) {
		this.text = text;
		redraw();
	}

	public void setPrevEnabled(boolean enabled) {
		prevEnabled = enabled;
	}

	public void setNextEnabled(boolean enabled) {
		nextEnabled = enabled;
	}

	public void setSelectionListener(SelectionListener listener) {
		this.listener = listener;
	}

	public void setCircular(boolean circular) {
		options.wrap = circular;
	}

	public void setArrowSpacing(int spacing) {
		arrowSpacing = spacing;
	}

	public void setTextPadding(int padding) {
		textPadding = padding;
	}

	/** Returns -1, 1 or 0 for a key that steps back, forward or not at all. */
	private int direction(int gameAction) {
		if (mode == 1) {
			return gameAction == Canvas.UP ? -1 : gameAction == Canvas.DOWN ? 1 : 0;
		}
		return gameAction == Canvas.LEFT ? -1 : gameAction == Canvas.RIGHT ? 1 : 0;
	}

	private boolean step(int dir) {
		int count = items.size();
		if (dir == 0 || !options.enabled || count == 0 || (dir < 0 ? !prevEnabled : !nextEnabled)) {
			return false;
		}
		int next = selected + dir;
		// Past either end the step fails unless wrapping is on; adding count before the modulo
		// maps a step back from 0 in five items to (-1 + 5) % 5 = 4.
		if (next < 0 || next >= count) {
			if (!options.wrap) {
				return false;
			}
			next = (next + count) % count;
		}
		// With one item and wrapping, 0 + 1 wraps back to 0, so nothing changes.
		if (next == selected) {
			return false;
		}
		selected = next;
		redraw();
		if (listener != null) {
			listener.onListSelect(this);
		}
		return true;
	}

	public boolean handlePressed(int keyCode, int gameAction) {
		// A key that did not step, including one blocked at an end, returns true and is passed on.
		return !step(direction(gameAction));
	}

	public boolean handleRepeated(int keyCode, int gameAction) {
		return !step(direction(gameAction));
	}

	public boolean handleReleased(int keyCode, int gameAction) {
		// Direction keys are consumed on release whenever stepping is enabled, even if the press
		// moved nothing.
		return !(options.enabled && direction(gameAction) != 0);
	}

	public boolean paint() {
		int arc = height >> 1;
		if (backgroundColor != -1) {
			graphics.setColor(backgroundColor);
			graphics.fillRoundRect(0, 0, width - 1, height - 1, arc, arc);
		}
		if (borderColor != -1 && borderWidth > 0) {
			graphics.setColor(borderColor);
			for (int i = 0; i < borderWidth; i++) {
				graphics.drawRoundRect(i, i, width - 1 - 2 * i, height - 1 - 2 * i, arc, arc);
			}
		}
		int textLeft = arrowSpacing, textRight = width - arrowSpacing;
		if (prevArrow != null) {
			if (prevEnabled) {
				graphics.drawImage(prevArrow, arrowSpacing, (height - prevArrow.getHeight()) >> 1, Graphics.TOP | Graphics.LEFT);
			}
			textLeft += prevArrow.getWidth() + textPadding;
		}
		if (nextArrow != null) {
			textRight -= nextArrow.getWidth();
			if (nextEnabled) {
				graphics.drawImage(nextArrow, textRight, (height - nextArrow.getHeight()) >> 1, Graphics.TOP | Graphics.LEFT);
			}
			textRight -= textPadding;
		}
		String caption = text != null ? text
				: selected < items.size() ? (String) items.elementAt(selected) : null;
		if (caption != null) {
			Font f = currentFont();
			graphics.setFont(f);
			graphics.setColor(textColor);
			// A caption wider than the gap gets a negative offset, e.g. gap 40 and text 50 give
			// textLeft - 5, so x is clamped to textLeft and the clip cuts off the right end.
			int x = textLeft + ((textRight - textLeft - f.stringWidth(caption)) >> 1);
			graphics.setClip(textLeft, 0, Math.max(0, textRight - textLeft), height);
			graphics.drawString(caption, Math.max(textLeft, x), (height - f.getHeight()) >> 1);
		}
		return true;
	}
}

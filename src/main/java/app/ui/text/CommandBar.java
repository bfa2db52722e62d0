package app.ui.text;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import ui.toolkit.widgets.SoftKeys;

/**
 * The soft-key bar at the bottom of its parent, barHeight pixels high and as wide as the parent.
 * Slot 0 is the left soft key, slot 1 the right one. Each slot has a direct item and a pop-up
 * list of items ordered by Event.position; setLabel overrides the caption.
 * <p>
 * A soft key on slot i: a list of two or more items, or a list next to a direct item (which then
 * only gives the caption), opens the pop-up; otherwise the direct item, else the single list
 * item, is fired; a slot with only a label fires a new Event(label, i). In the pop-up UP/DOWN
 * move, FIRE or the slot's own soft key fire the highlighted item and any other soft key closes
 * it. Firing calls listener.onEvent. The hooks return true when the key is not the bar's own.
 */
public class CommandBar extends Widget {
	private final int barHeight;
	private final Event[] items = new Event[2];
	private final Vector[] lists = { new Vector(), new Vector() };
	private final String[] labels = new String[2];
	private KeyListener listener;
	private int popupSlot = -1, popupIndex = 0, pressedSlot = -1;

	private boolean autoSize, bordered;
	private Font selectedFont;
	private int leftMargin, rightMargin, itemSpacing, topPadding, bottomPadding, leftInset, rightInset,
			arrowWidth, arrowHeight, cornerRadius;
	private double lineSpacing;
	private int pressedBackgroundColor, pressedBorderColor, highlightColor, menuBackgroundColor,
			menuBorderColor, menuHighlightColor, menuTextColor, disabledColor, menuDisabledColor,
			menuShadowColor, shadowColor;

	public CommandBar(Widget parent, int barHeight) {
		super(parent, 0, parent.getHeight() - barHeight, parent.getWidth(), barHeight);
		this.barHeight = barHeight;
		reset();
	}

	public int getBarHeight() {
		return barHeight;
	}

	/** Restores the default style and closes the pop-up; items, lists and labels stay. */
	public void reset() {
		popupSlot = -1;
		pressedSlot = -1;
		autoSize = false;
		bordered = false;
		font = null;
		selectedFont = null;
		leftMargin = rightMargin = 4;
		itemSpacing = 4;
		topPadding = bottomPadding = 1;
		leftInset = rightInset = 2;
		arrowWidth = 8;
		arrowHeight = 4;
		cornerRadius = 0;
		lineSpacing = 1.0;
		backgroundColor = 0x404040;
		borderColor = -1;
		borderWidth = 1;
		textColor = 0xFFFFFF;
		pressedBackgroundColor = 0x202020;
		pressedBorderColor = 0x202020;
		highlightColor = 0x808080;
		menuBackgroundColor = 0x404040;
		menuBorderColor = 0x404040;
		menuHighlightColor = 0x808080;
		menuTextColor = 0xFFFFFF;
		disabledColor = 0;
		menuDisabledColor = 0;
		menuShadowColor = 0;
		shadowColor = 0;
		redraw();
	}

	public void setListener(KeyListener listener) {
		this.listener = listener;
	}

	public Event[] getItems() {
		return items;
	}

	public void setItem(int slot, Event item) {
		items[slot] = item;
		if (popupSlot == slot) {
			popupSlot = -1;
		}
		redraw();
	}

	public void setLabel(int slot, String label) {
		labels[slot] = label;
		redraw();
	}

	/** The pop-up list of each slot; an entry is null after setList(null, slot). */
	public Vector[] getLists() {
		return lists;
	}

	public void setList(Vector list, int slot) {
		lists[slot] = list;
		if (popupSlot == slot) {
			popupSlot = -1;
		}
		redraw();
	}

	/** Inserts item into the slot's pop-up list, after the items whose position is not greater. */
	public void showItem(int slot, Event item) {
		if (lists[slot] == null) {
			lists[slot] = new Vector();
		}
		Vector list = lists[slot];
		list.removeElement(item);
		int i = 0;
		while (i < list.size() && ((Event) list.elementAt(i)).position <= item.position) {
			i++;
		}
		list.insertElementAt(item, i);
		redraw();
	}

	/** Removes item from the slot's pop-up list. */
	public void removeItem(int slot, Event item) {
		if (lists[slot] != null) {
			lists[slot].removeElement(item);
		}
		if (popupSlot == slot) {
			popupSlot = -1;
		}
		redraw();
	}

	private int listSize(int slot) {
		return lists[slot] == null ? 0 : lists[slot].size();
	}

	private boolean opensPopup(int slot) {
		int n = listSize(slot);
		return n > 1 || (n == 1 && items[slot] != null);
	}

	private String caption(int slot) {
		if (labels[slot] != null) {
			return labels[slot];
		}
		if (items[slot] != null) {
			return items[slot].text;
		}
		if (listSize(slot) == 1) {
			return ((Event) lists[slot].elementAt(0)).text;
		}
		return "";
	}

	private void fire(Event event) {
		popupSlot = -1;
		redraw();
		if (event != null && listener != null) {
			listener.onEvent(event);
		}
	}

	private void softKey(int slot) {
		if (opensPopup(slot)) {
			popupSlot = slot;
			popupIndex = 0;
			redraw();
		} else if (items[slot] != null) {
			fire(items[slot]);
		} else if (listSize(slot) == 1) {
			fire((Event) lists[slot].elementAt(0));
		} else if (labels[slot] != null) {
			fire(new Event(labels[slot], slot == 0 ? SoftKeys.LEFT : SoftKeys.RIGHT));
		}
	}

	private int slotOf(int keyCode) {
		return SoftKeys.isNavigationKey() ? 0 : SoftKeys.isActionKey() ? 1 : -1;
	}

	public boolean handlePressed(int keyCode, int gameAction) {
		int slot = slotOf(keyCode);
		if (popupSlot != -1) {
			Vector list = lists[popupSlot];
			int n = list == null ? 0 : list.size();
			if (n == 0) {
				popupSlot = -1;
			} else if (slot == popupSlot || (slot == -1 && gameAction == Canvas.FIRE)) {
				fire((Event) list.elementAt(Math.min(popupIndex, n - 1)));
			} else if (slot != -1) {
				popupSlot = -1;
			} else if (gameAction == Canvas.UP) {
				popupIndex = (popupIndex + n - 1) % n;
			} else if (gameAction == Canvas.DOWN) {
				popupIndex = (popupIndex + 1) % n;
			}
			redraw();
			return false;
		}
		if (slot == -1) {
			return true;
		}
		pressedSlot = slot;
		softKey(slot);
		return false;
	}

	public boolean handleRepeated(int keyCode, int gameAction) {
		if (popupSlot != -1) {
			if (gameAction == Canvas.UP || gameAction == Canvas.DOWN) {
				return handlePressed(keyCode, gameAction);
			}
			return false;
		}
		return slotOf(keyCode) == -1;
	}

	public boolean handleReleased(int keyCode, int gameAction) {
		if (pressedSlot != -1) {
			pressedSlot = -1;
			redraw();
		}
		return popupSlot == -1 && slotOf(keyCode) == -1;
	}

	public void setAutoSize(boolean autoSize) {
		this.autoSize = autoSize;
	}

	public void setSelectedFont(Font font) {
		selectedFont = font;
	}

	public void setLeftMargin(int margin) {
		leftMargin = margin;
	}

	public void setRightMargin(int margin) {
		rightMargin = margin;
	}

	public void setItemSpacing(int spacing) {
		itemSpacing = spacing;
	}

	public void setTopPadding(int padding) {
		topPadding = padding;
	}

	public void setBottomPadding(int padding) {
		bottomPadding = padding;
	}

	public void setLeftInset(int inset) {
		leftInset = inset;
	}

	public void setRightInset(int inset) {
		rightInset = inset;
	}

	public void setArrowWidth(int width) {
		arrowWidth = width;
	}

	public void setArrowHeight(int height) {
		arrowHeight = height;
	}

	public void setCornerRadius(int radius) {
		cornerRadius = radius;
	}

	public void setLineSpacing(double spacing) {
		lineSpacing = spacing;
	}

	public void setBordered(boolean bordered) {
		this.bordered = bordered;
	}

	public void setPressedBackgroundColor(int color) {
		pressedBackgroundColor = color;
	}

	public void setPressedBorderColor(int color) {
		pressedBorderColor = color;
	}

	public void setHighlightColor(int color) {
		highlightColor = color;
	}

	public void setMenuBackgroundColor(int color) {
		menuBackgroundColor = color;
	}

	public void setMenuBorderColor(int color) {
		menuBorderColor = color;
	}

	public void setMenuHighlightColor(int color) {
		menuHighlightColor = color;
	}

	public void setMenuTextColor(int color) {
		menuTextColor = color;
	}

	public void setDisabledColor(int color) {
		disabledColor = color;
	}

	public void setMenuDisabledColor(int color) {
		menuDisabledColor = color;
	}

	public void setMenuShadowColor(int color) {
		menuShadowColor = color;
	}

	public void setShadowColor(int color) {
		shadowColor = color;
	}

	public synchronized boolean paint() {
		Font f = currentFont();
		graphics.setColor(backgroundColor);
		graphics.fillRect(0, 0, width, barHeight);
		int buttonH = barHeight - topPadding - bottomPadding;
		for (int slot = 0; slot < 2; slot++) {
			String text = caption(slot);
			boolean popup = opensPopup(slot);
			if (text.length() == 0 && !popup) {
				continue;
			}
			Font tf = slot == pressedSlot && selectedFont != null ? selectedFont : f;
			int textW = tf.stringWidth(text);
			int buttonW = (autoSize ? textW : (width >> 1) - leftMargin - rightMargin) + leftInset + rightInset
					+ (popup ? arrowWidth : 0);
			buttonW = Math.min(buttonW, (width >> 1) - leftMargin);
			int bx = slot == 0 ? leftMargin : width - rightMargin - buttonW;
			boolean pressed = slot == pressedSlot || slot == popupSlot;
			graphics.setColor(slot == pressedSlot ? pressedBackgroundColor : slot == popupSlot ? highlightColor
					: backgroundColor);
			graphics.fillRoundRect(bx, topPadding, buttonW, buttonH, cornerRadius, cornerRadius);
			if (bordered) {
				graphics.setColor(pressed ? pressedBorderColor : borderColor);
				graphics.drawRoundRect(bx, topPadding, buttonW - 1, buttonH - 1, cornerRadius, cornerRadius);
			}
			graphics.setFont(tf);
			graphics.setColor(textColor);
			int tx = bx + leftInset + ((buttonW - leftInset - rightInset - (popup ? arrowWidth : 0) - textW) >> 1);
			graphics.drawString(text, tx, topPadding + ((buttonH - tf.getHeight()) >> 1));
			if (popup) {
				// a small up-pointing triangle: the key opens a list
				int ax = bx + buttonW - rightInset - arrowWidth + 2, ay = (barHeight + arrowHeight) >> 1;
				for (int i = 0; i < arrowHeight; i++) {
					int half = (arrowWidth - 4) * (i + 1) / (2 * arrowHeight);
					int mid = ax + ((arrowWidth - 4) >> 1);
					graphics.drawLine(mid - half, ay - arrowHeight + i + 1, mid + half, ay - arrowHeight + i + 1);
				}
			}
		}
		if (popupSlot != -1 && listSize(popupSlot) > 0) {
			paintPopup(f);
		}
		return true;
	}

	/** Draws the open list just above the bar, on the side of its slot. */
	private void paintPopup(Font f) {
		Vector list = lists[popupSlot];
		int n = list.size();
		int rowH = Math.max(f.getHeight(), (int) (f.getHeight() * lineSpacing));
		int listW = 0;
		for (int i = 0; i < n; i++) {
			listW = Math.max(listW, f.stringWidth(((Event) list.elementAt(i)).text));
		}
		listW = Math.min(width - 4, listW + 2 * itemSpacing + leftInset + rightInset);
		int listH = n * rowH + topPadding + bottomPadding;
		int lx = popupSlot == 0 ? 2 : width - 2 - listW;
		int ly = -listH - 1;
		graphics.setClip(0, ly - 2, width, listH + 3 + barHeight);
		graphics.setColor(menuShadowColor);
		graphics.fillRect(lx + 2, ly + 2, listW, listH);
		graphics.setColor(menuBackgroundColor);
		graphics.fillRoundRect(lx, ly, listW, listH, cornerRadius, cornerRadius);
		graphics.setColor(menuBorderColor);
		graphics.drawRoundRect(lx, ly, listW - 1, listH - 1, cornerRadius, cornerRadius);
		graphics.setFont(f);
		for (int i = 0; i < n; i++) {
			int y = ly + topPadding + i * rowH;
			if (i == popupIndex) {
				graphics.setColor(menuHighlightColor);
				graphics.fillRect(lx + 1, y, listW - 2, rowH);
			}
			Event e = (Event) list.elementAt(i);
			graphics.setColor(e.text == null ? menuDisabledColor : menuTextColor);
			graphics.drawString(e.text, lx + leftInset + itemSpacing, y + ((rowH - f.getHeight()) >> 1));
		}
	}
}

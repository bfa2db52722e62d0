/*
 * Shows a vertical list of strings with a bullet on each row, a movable cursor and a separately
 * marked selected item, and scrolls when the rows overflow the height. The cursor is stored as
 * topIndex, the first row drawn, plus pageOffset, its row within the page, and getSelection adds
 * the two. addItem keeps itemWidths, visibleRows and the scroll bar in step with items. handleKey
 * and setSelectedIndex move the cursor and set the bar position to topIndex times the row height.
 */
package app.ui.text;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TextList extends Widget {

	/**
	 * Colours used by paint; a value of -1 in highlightBorder or frameColor skips that fill or
	 * outline.
	 */
	private int selectedColor = 0xFF,



			backgroundColor = 0xBEBEBE,
			tintColor = 0x0,

			highlightBackground = 0xEBEBEB,

			highlightBorder = -1,
			frameColor = 0x1C96F5;
	private Vector items = new Vector();
	private Font itemFont = FontFactory.getFont(17, true, false, false);
	/**
	 * visibleRows is the number of whole rows of font height plus rowGap that fit in the height,
	 * and addItem recomputes it.
	 */
	private int iconSize = 14,
			leftPadding = 3,
			rowGap = 5,
			textInset = 8,
			markerSize = 2,
			selectedIndex = 0,
			pageOffset = 0,
			highlightInset = 0,
			textPadding = 2,
			topIndex = 0,
			visibleRows = 0;

	private ScrollBar scrollBar;
	private Image iconOn, iconOff;
	private boolean hasIcons = false;

	/**
	 * Text width of each item at the same index as items; addItem doubles the array when a new
	 * index would fall past its end.
	 */
	private int[] itemWidths = new int[30];

	public TextList(Widget owner, int x, int y, int width, int height) {
		super(owner, 6, y, width, height);
	}

	public final synchronized boolean paint() {
		if (highlightBackground != -1) {
			graphics.setColor(highlightBackground);
			graphics.setClip(0, 0, width - 1, height - 1);
		}
		graphics.setFont(itemFont);
		// Draws visibleRows + 1 rows from topIndex, so a partly shown bottom row is painted too; p
		// is the screen row and c the item index.
		for (int c = topIndex, p = 0; c < topIndex + visibleRows + 1 && c < items.size(); c++, p++) {
			int y = (p * (itemFont.getHeight() + rowGap));
			if (!hasIcons) {
				graphics.setColor(backgroundColor);
				// Defaults centre the bullet at x = 3 + 7 = 10 with radius 7.
				graphics.fillCircle(leftPadding + (iconSize >> 1),
						y + (itemFont.getHeight() >> 1), iconSize >> 1);
			} else {
				int iconY = y + (itemFont.getHeight() >> 1) - (iconOn.getHeight() >> 1);
				graphics.drawImage(iconOn, leftPadding, iconY, Graphics.TOP | Graphics.LEFT);
			}
			if (c == selectedIndex) {
				if (!hasIcons) {
					graphics.setColor(selectedColor);
					// The markerSize terms cancel in x, so the selected marker shares the bullet's
					// centre with radius 7 - 2 = 5.
					graphics.fillCircle(leftPadding + markerSize
							+ (iconSize >> 1) - markerSize, y
							+ (itemFont.getHeight() >> 1), (iconSize >> 1) - markerSize);
				} else {
					int iconY = y + (itemFont.getHeight() >> 1)
							- (iconOff.getHeight() >> 1);
					graphics.drawImage(
							iconOff,
							leftPadding + ((iconOn.getWidth() >> 1) - (iconOff.getWidth() >> 1)),
							iconY, Graphics.TOP | Graphics.LEFT);
				}
			}
			// Defaults give 14 + 3 + 8 - 2 = 23; with width 176, a 200-pixel item is clamped to
			// 176 - 23 - 6 = 147.
			int highlightLeft = iconSize + leftPadding + textInset
					- textPadding;
			int highlightWidth = itemWidths[c] > (width - highlightLeft - 2 * textPadding) ? (width
					- highlightLeft - 3 * textPadding)
					: itemWidths[c];
			// Only the cursor row gets the fill and outline, each widened by textPadding on both
			// sides.
			if (c == pageOffset + topIndex) {
				if (highlightBorder != -1) {
					graphics.setColor(highlightBorder);
					graphics.fillRoundRect(highlightLeft, y, highlightWidth + 2 * textPadding, itemFont
							.getHeight(), highlightInset, highlightInset);
				}
				if (frameColor != -1) {
					graphics.setColor(frameColor);
					graphics.drawRoundRect(highlightLeft, y, highlightWidth + 2 * textPadding, itemFont
									.getHeight(), highlightInset, highlightInset);
				}
			}
			String text = (String) items.elementAt(c);
			graphics.setColor(0x000000);
			graphics.drawText(text, highlightLeft + textPadding, y, width - highlightLeft - 2 * textPadding, itemFont
							.getHeight(), true);
		}
		return true;
	}

	public final synchronized void addItem(String text) {
		items.addElement(text);
		if (items.size() > itemWidths.length) {
			int[] tempWidths = new int[2 * itemWidths.length];
			System.arraycopy(itemWidths, 0, tempWidths, 0,
					itemWidths.length);
			itemWidths = tempWidths;
		}
		itemWidths[items.size() - 1] = itemFont.stringWidth(text);
		visibleRows = (height / (itemFont.getHeight() + rowGap));
		int contentHeight = items.size() * (itemFont.getHeight() + rowGap);
		// Taller content creates the bar, or shows it again with the new range and position 0;
		// otherwise any bar is hidden.
		if (contentHeight > height) {
			if (scrollBar == null) {
				scrollBar = new ScrollBar(this, contentHeight, // max
						0, // position
						0, // top
						height // height
				);
			} else {
				scrollBar.setPosition(0);
				scrollBar.setRange(contentHeight);
				scrollBar.setVisible(true);
			}
		} else {
			if (scrollBar != null) {
				scrollBar.setVisible(false);
			}
		}
	}

	public final synchronized void clear() {
		items.removeAllElements();
		topIndex = 0;
		pageOffset = 0;
		if (scrollBar != null && scrollBar.isVisible()) {
			scrollBar.setVisible(false);
		}
	}

	public final synchronized void setIcons(Image on, Image off) {
		if (off == null || on == null) {
			return;
		}
		iconOff = off;
		iconOn = on;
		hasIcons = true;
	}

	public final synchronized void hideHighlight(int unused) {
		highlightBackground = -1;
	}

	public final synchronized void setSelectedIndex(int index) {
		selectedIndex = index;
		if (scrollBar != null && scrollBar.isVisible()) {
			// With 10 items and 4 visible rows: index 2 gives top 0, offset 2; index 8 gives top
			// 6, offset 2; index 5 gives top 5, offset 0.
			if (index < visibleRows || index >= items.size() - visibleRows) {
				if (index >= visibleRows && index >= items.size() - visibleRows) {
					topIndex = items.size() - visibleRows;
					pageOffset = index - topIndex;
				} else {
					topIndex = 0;
					pageOffset = index;
				}
			} else {
				topIndex = index;
				pageOffset = 0;
			}
			scrollBar.setPosition(topIndex * (itemFont.getHeight() + rowGap));
		} else {
			// With no visible bar, topIndex stays 0 and pageOffset is the index itself.
			topIndex = 0;
			pageOffset = index;
		}
	}

	public final ScrollBar getScrollBar() {
		return scrollBar;
	}

	public final synchronized void setInset(int inset) {
		highlightInset = 8;
	}

	public final synchronized void hideFrame(int unused) {
		frameColor = -1;
	}

	public final synchronized void setHighlightBorder(int color) {
		highlightBorder = color;
	}

	public final synchronized void setPadding(int padding) {
		textPadding = 4;
	}

	public final synchronized int getSelection() {
		return pageOffset + topIndex;
	}

	public final synchronized void setLeftPadding(int padding) {
		leftPadding = padding;
	}

	public final synchronized void setTextInset(int inset) {
		textInset = inset;
	}

	public final boolean handleReleased(int keyCode, int gameAction) {
		return super.handleReleased(keyCode, gameAction);
	}

	public final boolean handlePressed(int keyCode, int gameAction) {
		return handleKey(keyCode, gameAction);
	}

	/**
	 * Returns false when the key moved the cursor or hit the last item, and true when it was not
	 * handled. The game actions UP and DOWN move the cursor.
	 */
	public final boolean handleKey(int keyCode, int gameAction) {
		boolean status = true;
		switch (gameAction) {
		case Canvas.UP:
			boolean moved = false;
			// Moves within the page first and scrolls one row only from the top row; at the first
			// item nothing moves and true is returned.
			if (pageOffset > 0) {
				pageOffset--;
				moved = true;
			} else if (topIndex > 0) {
				topIndex--;
				if (scrollBar != null) {
					scrollBar.setPosition(topIndex
							* (itemFont.getHeight() + rowGap));
				}
				moved = true;
			}
			if (moved) {
				redraw();
				status = false;
				break;
			}
			break;
		case Canvas.DOWN:
			moved = false;
			if (pageOffset + topIndex == items.size() - 1) {
				status = false;
				break;
			}
			// Moves down within the page until its last visible row, then scrolls the list by one
			// row.
			if (pageOffset < visibleRows - 1) {
				pageOffset++;
				moved = true;
			} else if (topIndex + pageOffset < items.size() - 1) {
				topIndex++;
				if (scrollBar != null) {
					scrollBar.setPosition(topIndex
							* (itemFont.getHeight() + rowGap));
				}
				moved = true;
			}
			if (moved) {
				redraw();
				status = false;
				break;
			}
			break;
		}
		return status;
	}
}

package app.ui.text;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

/**
 * Paints entries top-down starting at scrollOffset. Entry c is lines[c] with attributes[c] and
 * colors[c]. Painting stops once it passes the bottom edge.
 */
public final class PagedText extends Widget {

	/**
	 * These three vectors are appended together in append and emptied together in clear, so they
	 * always have the same length. paint relies on this, reading all three at index c.
	 */
	private Vector lines, // strings of text
			attributes, // alignment and style of corresponding lines
			colors; // colours of corresponding lines
	public int titleStyle = 16, defaultStyle = 17,
			headerStyle = 20;
	private int highlightBackground = -1, // background colour, -1 for none
			padding = 7, // The number of pixels padded to the left
			startLine = 1, // the line at which data is started
			lineGap = 1, // the number of pixels below the baseline at which an underline is drawn
			contentHeight = startLine, // the total height of everything the PagedText contains
			scrollOffset = 0, // number of pixels into the PagedText that is being drawn
			pageGap = 5, // the number of pixels added after each entry
			scrollStep = 20; // the number of pixels the PagedText will shift up or down when the
								// relative key is down
	private String newline = "\n"; // string indicating a newline
	private char space = ' '; // character containing the space
	private ScrollBar scrollBar = null; // scroll bar reference
	private int indent = 0;

	public PagedText(Widget parent, int x, int y, int width, int height) {
		super(parent, x, y, width, height);
		this.lines = new Vector(); // PagedText line list
		this.attributes = new Vector(); // PagedText attribute list
		this.colors = new Vector(); // PagedText colour list
	}

	public final synchronized boolean paint() {
		if (highlightBackground != -1) {
			graphics.setColor(highlightBackground);
			graphics.setClip(0, 0, width - 1, height);
		}
		int start = 0;
		String line;
		int align;
		int attribute;
		int underline = -1;
		Font font;
		int newlineIndex;
		int colour;
		int dx = 0;
		boolean bold = false;
		int dy = -scrollOffset + startLine;
		for (int c = 0; c < lines.size(); c++) {
			line = (String) lines.elementAt(c);
			attribute = ((Integer) attributes.elementAt(c)).intValue();
			// Attribute bit layout: bits 0-3 are the alignment (2 centres the line, anything else
			// is left at padding), bits 4-7 the style (0x10 header, 0x40 title, else default),
			// bits 8-11 are 0x100 for underline, and bits 12-15 are 0x1000 for bold.
			align = attribute & 0x000f;
			newlineIndex = line.indexOf(newline);
			if (newlineIndex == -1) {
				newlineIndex = line.length();
			}
			start = 0;
			colour = ((Integer) colors.elementAt(c)).intValue();
			graphics.setColor(colour);
			// Bold only when that nibble is exactly 1; any other value gives a regular font.
			bold = (attribute & 0x0000F000) == 0x1000;
			int style = defaultStyle;
			switch (attribute & 0x000000F0) {
			case 0x10: // header
				style = headerStyle;
				break;
			case 0x40: // title
				style = titleStyle;
				break;
			}
			font = FontFactory.getFont(style, bold, false, false);
			graphics.setFont(font);
			// An entry that is exactly newline advances by one line height and gets no pageGap,
			// matching append.
			if (line.equals(newline)) { // handle empty lines that serve as gaps
				dy += font.getHeight();
			} else {
				underline = ((attribute & 0x00000F00) == 0x100) ? 1
						: 0;
				do {
					dx = font.stringWidth(line.substring(start, newlineIndex));
					switch (align) {
					case 2: // centred
						// Example: width 100, padding 7, text 40 wide, indent 0 gives 43 - 20 + 7
						// = 30, so the text spans 30 to 70.
						dx = ((width - 2 * padding) >> 1) - (dx >> 1) + padding - (indent >> 1);
						break;
					default:
						dx = padding;
						break;
					}

					boolean draw = true;
					// Lines scrolled fully above the top are not drawn but still advance dy, so
					// later lines stay in place.
					if (dy + font.getHeight() < 0) {
						draw = false;
					}
					if (draw) {
						graphics.drawString(line.substring(start, newlineIndex),
								dx, dy);
						if (underline != 0) {
							graphics.drawLine(dx,
									dy + font.getBaseline() + lineGap, dx
											+ font.stringWidth(line.substring(
													start, newlineIndex)), dy
											+ font.getBaseline() + lineGap);
						}
					}
					dy += font.getHeight();
					if (newlineIndex == line.length()) {
						break;
					}
					start = newlineIndex;

					// Finds the next newline after the current one. For "ab\ncd\nef", index 2
					// becomes 2 + 2 + 1 = 5.
					if (line.substring(newlineIndex + 1).indexOf(newline) == -1) {
						newlineIndex = line.length();
					} else {
						newlineIndex += line.substring(newlineIndex + 1)
								.indexOf(newline) + 1;
					}
				} while (!(line.length() == newlineIndex && (line.substring(
						start, newlineIndex).equals(newline))));
				// Every non-blank entry gets pageGap below it; append counts the same gap into
				// contentHeight.
				dy += pageGap;
				// Once past the bottom edge, the remaining entries are not visited.
				if (dy > height) {
					return true; // time to break page
				}
			}
		}
		return true;
	}

	public final synchronized void clearPageGap(int size) {
		pageGap = 0;
	}

	public final ScrollBar getScrollBar() {
		return scrollBar;
	}

	public final synchronized void clear() {
		lines.removeAllElements();
		attributes.removeAllElements();
		colors.removeAllElements();
		contentHeight = startLine;
		scrollOffset = 0;
		if (scrollBar != null) {
			scrollBar.setPosition(0);
			scrollBar.setVisible(false);
		}
	}

	/**
	 * Wraps value to width - 2 * padding - indent, records it with its attribute and colour, and
	 * grows the scroll range once the content is taller than the widget.
	 */
	public final synchronized void append(String value, int attribute, int color) {
		StringBuffer output = new StringBuffer();
		Font font;
		int newlineIndex = 0;
		boolean bold = (attribute & 0x0000F000) == 0x1000;

		int style = defaultStyle;
		switch (attribute & 0x000000F0) {
		case 0x10: // header
			style = headerStyle;
			break;
		case 0x40: // title
			style = titleStyle;
			break;
		}

		font = FontFactory.getFont(style, bold, false, false);

		graphics.setFont(font);
		// Example: width 120, padding 7, indent 0 leaves 106 pixels per line.
		if (font.stringWidth(value) > (width - 2 * padding - indent)) {
			int start = 0;
			// scan the text, wrapping it where it gets too wide
			newlineIndex = 1;
			do {
				if (value.charAt(newlineIndex) == newline.charAt(0)) {
					// Set start to the first character after the newline
					contentHeight += font.getHeight();
					output.append(value.substring(start, newlineIndex + 1));
					start = newlineIndex + 1;
					if (++newlineIndex >= value.length()) {
						break;
					}
					continue;
				}
				if ((font.stringWidth(value.substring(start, newlineIndex))) > (width - 2 * padding - indent)) {
					// found the end of the line
					if (newlineIndex == 1) {
						return;
					}
					// Breaks at the last space in the span. Without one, or with a space only at
					// its start, the line is cut at the scan position.
					int lastSpace = value.substring(start, newlineIndex)
							.lastIndexOf(space);
					if (lastSpace != -1 && lastSpace != 0) {
						newlineIndex = start + lastSpace;
					}
					contentHeight += font.getHeight();
					output.append(value.substring(start,
							newlineIndex)).append(newline);
					start = --newlineIndex + 1;
				}
				// At the end of the text, the rest becomes the last line and adds one more line
				// height.
				if (++newlineIndex >= value.length()) {
					contentHeight += font.getHeight();
					output.append(value.substring(start, value.length()));
					break;
				}
			} while (true);
		} else {
			contentHeight += font.getHeight();
			// adds the height of the line to the height of the text
			int breakIndex = value.indexOf('\n');
			while (breakIndex >= 0) {
				contentHeight += font.getHeight();
				if ((value.length() - 1) < breakIndex + 1) {
					break;
				}
				breakIndex = value.indexOf('\n', breakIndex + 1);
			}
			output.append(value);
		}

		if (!value.equals(newline)) {
			contentHeight += pageGap;
		}
		lines.addElement(output.toString());
		attributes.addElement(new Integer(attribute));
		colors.addElement(new Integer(color));
		// The range leaves out the gap after the last entry.
		if (contentHeight - pageGap > height) {
			if (scrollBar == null) {
				scrollBar = new ScrollBar(this, contentHeight - pageGap, // max
						0, // position
						0, // top
						height // height
				);
			} else {
				scrollBar.setRange(contentHeight - pageGap);
				if (!scrollBar.shown) {
					scrollBar.setVisible(true);
				}
			}
		}
	}

	
	/**
	 * Affects later wrapping and centring; lines already appended keep their breaks.
	 */
	public final void setIndent(int indent) {
		this.indent = indent;
	}

	
	/**
	 * UP scrolls up and DOWN scrolls down by scrollStep, only while the bar is shown. Always
	 * returns true.
	 */
	public final boolean handleKey(int keyCode, int gameAction) {
		switch (gameAction) {
		case Canvas.UP:
			if (scrollBar != null && scrollBar.isVisible()) {
				synchronized (this) {
					if ((scrollOffset -= scrollStep) < 0) {
						scrollOffset = 0;
					}
					scrollBar.setPosition(scrollOffset);
				}
				redraw();
			}
			break;
		case Canvas.DOWN:
			if (scrollBar != null && scrollBar.isVisible()) {
				synchronized (this) {
					// Example: contentHeight 305, pageGap 5, height 200 caps scrollOffset at 101.
					if ((scrollOffset += scrollStep) > contentHeight
							- pageGap - height) {
						scrollOffset = contentHeight - pageGap
								- height + 1;
					}
					scrollBar.setPosition(scrollOffset);
				}
				redraw();
			}
			break;
		}
		return true;
	}

	
	public final boolean handlePressed(int keyCode, int gameAction) {
		return handleKey(keyCode, gameAction);
	}

	
	public final boolean handleReleased(int keyCode, int gameAction) {
		return super.handleReleased(keyCode, gameAction);
	}
}

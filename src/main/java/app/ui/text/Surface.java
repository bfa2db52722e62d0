package app.ui.text;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Wraps an lcdui Graphics and draws text with the bitmap Font set by setFont. A surface made
 * with a null Graphics keeps its colour and font but draws nothing.
 */
public class Surface {
	private final Graphics g;
	private Font font;
	private int color;

	public Surface(Graphics g) {
		this.g = g;
	}

	public Graphics getGraphics() {
		return g;
	}

	public void setColor(int rgb) {
		color = rgb & 0xFFFFFF;
		if (g != null) {
			g.setColor(color);
		}
	}

	public int getColor() {
		return color;
	}

	public void setClip(int x, int y, int w, int h) {
		if (g != null) {
			g.setClip(x, y, w, h);
		}
	}

	public void setFont(Font font) {
		this.font = font;
	}

	public Font getFont() {
		if (font == null) {
			font = FontFactory.getDefaultFont();
		}
		return font;
	}

	/** Draws text with its top-left corner at (x, y) in the current font and colour. */
	public void drawString(String text, int x, int y) {
		if (g != null && text != null && text.length() > 0) {
			char[] data = text.toCharArray();
			getFont().drawChars(this, data, 0, data.length, x, y);
		}
	}

	public void drawBuffer(StringBuffer text, int x, int y) {
		if (g != null && text != null && text.length() > 0) {
			char[] data = new char[text.length()];
			text.getChars(0, data.length, data, 0);
			getFont().drawChars(this, data, 0, data.length, x, y);
		}
	}

	/**
	 * Draws text in the box (x, y, w, h): with wrap it is broken at spaces (or inside a word that
	 * is too long) into lines of at most w pixels, and lines that would end below y + h are left
	 * out, except the first. Without wrap only one line is drawn.
	 */
	public void drawText(String text, int x, int y, int w, int h, boolean wrap) {
		if (g == null || text == null) {
			return;
		}
		Font f = getFont();
		int lineHeight = f.getHeight();
		int start = 0;
		int dy = y;
		int length = text.length();
		while (start < length) {
			int end = start;
			int lastBreak = -1;
			while (end < length && text.charAt(end) != '\n') {
				if (text.charAt(end) == ' ') {
					lastBreak = end;
				}
				if (f.stringWidth(text.substring(start, end + 1)) > w && end > start) {
					break;
				}
				end++;
			}
			int next;
			if (end < length && text.charAt(end) != '\n' && lastBreak > start) {
				end = lastBreak;
				next = lastBreak + 1;
			} else {
				next = end < length && text.charAt(end) == '\n' ? end + 1 : end;
			}
			if (dy > y && dy + lineHeight > y + h) {
				return;
			}
			drawString(text.substring(start, end), x, dy);
			if (!wrap) {
				return;
			}
			dy += lineHeight;
			start = next;
		}
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		if (g != null) {
			g.drawLine(x1, y1, x2, y2);
		}
	}

	public void fillRect(int x, int y, int w, int h) {
		if (g != null) {
			g.fillRect(x, y, w, h);
		}
	}

	public void fillCircle(int cx, int cy, int r) {
		if (g != null) {
			g.fillArc(cx - r, cy - r, 2 * r, 2 * r, 0, 360);
		}
	}

	public void fillRoundRect(int x, int y, int w, int h, int arcW, int arcH) {
		if (g != null) {
			g.fillRoundRect(x, y, w, h, arcW, arcH);
		}
	}

	public void drawRoundRect(int x, int y, int w, int h, int arcW, int arcH) {
		if (g != null) {
			g.drawRoundRect(x, y, w, h, arcW, arcH);
		}
	}

	public void drawImage(Image image, int x, int y, int anchor) {
		if (g != null && image != null) {
			g.drawImage(image, x, y, anchor);
		}
	}
}

package app.ui.text;

/**
 * A vertical scroll bar: a track between two arrow areas of arrowHeight pixels, and a thumb
 * whose length is visibleExtent / range of the track and whose place follows position, which
 * runs from 0 to range - visibleExtent.
 */
public class ScrollBase extends Widget {
	/** Insets of the arrows from the left and from the top and bottom edges. */
	protected int x, y;
	private int range, position, visibleExtent, arrowHeight;
	private int thumbColor = 0xB5B5B5, arrowColor = 0xB5B5B5;

	public ScrollBase(Widget parent, int x, int y, int w, int h, int range, int position, int start,
			int visibleExtent) {
		super(parent, x, y, w, h);
		this.range = range;
		this.position = position;
		this.visibleExtent = visibleExtent;
		backgroundColor = 0xFFFFFF;
		borderColor = 0xB5B5B5;
	}

	public void setArrowHeight(int arrowHeight) {
		this.arrowHeight = arrowHeight;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setRange(int range) {
		this.range = range;
	}

	public void setThumbColor(int color) {
		thumbColor = color;
	}

	public void setArrowColor(int color) {
		arrowColor = color;
	}

	public boolean paint() {
		if (backgroundColor != -1) {
			graphics.setColor(backgroundColor);
			graphics.fillRect(0, 0, width, height);
		}
		int track = height - 2 * arrowHeight;
		if (track <= 0 || width <= 2) {
			return true;
		}
		if (borderColor != -1) {
			graphics.setColor(borderColor);
			graphics.drawLine(0, arrowHeight, 0, arrowHeight + track - 1);
		}
		int thumb = range > 0 ? track * Math.min(visibleExtent, range) / range : track;
		if (thumb < 4) {
			thumb = Math.min(4, track);
		}
		int free = range - visibleExtent;
		int offset = free > 0 ? (track - thumb) * Math.max(0, Math.min(position, free)) / free : 0;
		graphics.setColor(thumbColor);
		graphics.fillRect(2, arrowHeight + offset, width - 3, thumb);
		if (arrowHeight == 0) {
			// no arrow images: small marks at both ends in the arrow colour
			graphics.setColor(arrowColor);
			graphics.drawLine(1, 0, width - 1, 0);
			graphics.drawLine(1, height - 1, width - 1, height - 1);
		}
		return true;
	}
}

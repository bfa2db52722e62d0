package app.ui.text;

import java.util.Vector;

import ui.toolkit.widgets.Display;

/**
 * Base of every screen and control. A top-level widget fills the Display; a child sits at
 * (left, y) inside its parent and is painted after it, in local coordinates. Keys are not passed
 * on to children: each widget forwards them itself, and a hook returns true when it did not
 * consume the key.
 */
public class Widget {
	/** Set before paint() is called; outside painting it is a surface that draws nothing. */
	protected Surface graphics;
	protected int width, height;
	/** x position inside the parent. */
	protected int left;
	protected boolean shown = true;
	/** Width of the root display. */
	protected int displayWidth;

	protected int backgroundColor = -1, borderColor = -1, borderWidth = 0, textColor = 0;
	protected Font font;

	private int top;
	private Widget parent;
	private Display root;
	private Widget focus;
	private final Vector children = new Vector();
	private final Surface idle = new Surface(null);

	/** A top-level screen that fills the display. */
	public Widget(Display root) {
		this.root = root;
		graphics = idle;
		if (root != null) {
			width = root.getWidth();
			height = root.getHeight();
			displayWidth = width;
			root.addScreen(this);
		}
	}

	/** A child widget; parent may be null and be attached later with setScreen. */
	public Widget(Widget parent, int x, int y, int w, int h) {
		graphics = idle;
		left = x;
		top = y;
		width = w;
		height = h;
		setScreen(parent);
	}

	public int getX() {
		return left;
	}

	public int getY() {
		return top;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void setBounds(int x, int y, int w, int h) {
		left = x;
		top = y;
		width = w;
		height = h;
	}

	/** A change of visibility is passed to setAnimating of this widget and its shown children. */
	public void setVisible(boolean visible) {
		if (shown != visible) {
			shown = visible;
			animate(visible);
		}
	}

	private void animate(boolean on) {
		setAnimating(on);
		Widget[] list = childArray();
		for (int i = 0; i < list.length; i++) {
			if (list[i].shown) {
				list[i].animate(on);
			}
		}
	}

	public boolean isVisible() {
		return shown;
	}

	/** Asks the root display to repaint; does nothing while the widget is detached. */
	public void redraw() {
		Widget w = this;
		while (w.parent != null) {
			w = w.parent;
		}
		if (w.root != null) {
			w.root.refresh();
		}
	}

	/** Moves this widget to the end of parent's children; null detaches it. */
	public void setScreen(Widget parent) {
		if (this.parent != null) {
			this.parent.children.removeElement(this);
		}
		this.parent = parent;
		if (parent != null) {
			parent.children.addElement(this);
			displayWidth = parent.displayWidth;
		}
	}

	public Widget getScreen() {
		return parent;
	}

	public void setFocus(Widget focus) {
		this.focus = focus;
	}

	public boolean handlePressed(int keyCode, int gameAction) {
		return true;
	}

	public boolean handleRepeated(int keyCode, int gameAction) {
		return true;
	}

	public boolean handleReleased(int keyCode, int gameAction) {
		return true;
	}

	/** Draws this widget in local coordinates through graphics. */
	public boolean paint() {
		return true;
	}

	/** Called when the widget is shown (true) or hidden (false). */
	protected void setAnimating(boolean animate) {
	}

	public void setBackgroundColor(int color) {
		backgroundColor = color;
	}

	public void setBorderColor(int color) {
		borderColor = color;
	}

	public void setBorderWidth(int width) {
		borderWidth = width;
	}

	public void setFont(Font font) {
		this.font = font;
	}

	public void setTextColor(int color) {
		textColor = color;
	}

	/** The font set with setFont, or the default font. */
	Font currentFont() {
		return font != null ? font : FontFactory.getDefaultFont();
	}

	private Widget[] childArray() {
		synchronized (children) {
			Widget[] list = new Widget[children.size()];
			children.copyInto(list);
			return list;
		}
	}

	/**
	 * Paints this widget and its visible children on surface, with this widget's origin at the
	 * surface's current origin. Command bars are painted after their siblings so their pop-up
	 * lists stay on top.
	 */
	public final void drawWidget(Surface surface) {
		javax.microedition.lcdui.Graphics g = surface.getGraphics();
		paintAt(surface, g.getTranslateX(), g.getTranslateY(), g.getClipX() + g.getTranslateX(),
				g.getClipY() + g.getTranslateY(), g.getClipWidth(), g.getClipHeight());
	}

	private void paintAt(Surface s, int ax, int ay, int cx, int cy, int cw, int ch) {
		javax.microedition.lcdui.Graphics g = s.getGraphics();
		// clip to the intersection of the parent's clip and this widget's bounds (absolute)
		int x1 = Math.max(cx, ax), y1 = Math.max(cy, ay);
		int x2 = Math.min(cx + cw, ax + width), y2 = Math.min(cy + ch, ay + height);
		// a command bar may draw its pop-up outside its bounds, so it is painted even when clipped
		if ((x2 <= x1 || y2 <= y1) && !(this instanceof CommandBar)) {
			return;
		}
		g.translate(ax - g.getTranslateX(), ay - g.getTranslateY());
		g.setClip(x1 - ax, y1 - ay, Math.max(0, x2 - x1), Math.max(0, y2 - y1));
		graphics = s;
		try {
			paint();
		} catch (RuntimeException e) {
			e.printStackTrace();
		} finally {
			graphics = idle;
		}
		Widget[] list = childArray();
		for (int pass = 0; pass < 2; pass++) {
			for (int i = 0; i < list.length; i++) {
				Widget c = list[i];
				if (c.shown && (c instanceof CommandBar) == (pass == 1)) {
					c.paintAt(s, ax + c.left, ay + c.top, x1, y1, Math.max(0, x2 - x1), Math.max(0, y2 - y1));
				}
			}
		}
	}
}

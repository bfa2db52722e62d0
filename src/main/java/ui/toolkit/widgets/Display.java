package ui.toolkit.widgets;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import app.ui.text.Surface;
import app.ui.text.Widget;

/**
 * The full-screen canvas that holds the top-level widgets. It paints every visible one in the
 * order they were added and gives each key to the last added visible one.
 */
public class Display extends Canvas {
	private final Vector screens = new Vector();

	public Display() {
		setFullScreenMode(true);
	}

	/** Called by the Widget(Display) constructor. */
	public void addScreen(Widget screen) {
		if (!screens.contains(screen)) {
			screens.addElement(screen);
		}
	}

	/** Repaints the whole display. */
	public void refresh() {
		repaint();
	}

	/** Invalidates the whole display; the next paint starts from a blank background. */
	public void clear() {
		repaint();
	}

	private Widget[] screenArray() {
		synchronized (screens) {
			Widget[] list = new Widget[screens.size()];
			screens.copyInto(list);
			return list;
		}
	}

	protected void paint(Graphics g) {
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		int w = getWidth(), h = getHeight();
		g.setClip(0, 0, w, h);
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, w, h);
		Surface surface = new Surface(g);
		Widget[] list = screenArray();
		for (int i = 0; i < list.length; i++) {
			if (list[i].isVisible()) {
				g.translate(list[i].getX() - g.getTranslateX(), list[i].getY() - g.getTranslateY());
				g.setClip(0, 0, w, h);
				list[i].drawWidget(surface);
			}
		}
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setClip(0, 0, w, h);
	}

	private Widget topScreen() {
		Widget[] list = screenArray();
		for (int i = list.length - 1; i >= 0; i--) {
			if (list[i].isVisible()) {
				return list[i];
			}
		}
		return null;
	}

	private int action(int keyCode) {
		try {
			return getGameAction(keyCode);
		} catch (IllegalArgumentException e) {
			return 0;
		}
	}

	/** kind 0 press, 1 repeat, 2 release. The result of the hook is ignored. */
	private void deliver(int keyCode, int kind) {
		SoftKeys.currentKey = keyCode;
		Widget screen = topScreen();
		if (screen != null) {
			int gameAction = action(keyCode);
			try {
				if (kind == 0) {
					screen.handlePressed(keyCode, gameAction);
				} else if (kind == 1) {
					screen.handleRepeated(keyCode, gameAction);
				} else {
					screen.handleReleased(keyCode, gameAction);
				}
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
		repaint();
	}

	protected void keyPressed(int keyCode) {
		deliver(keyCode, 0);
	}

	protected void keyRepeated(int keyCode) {
		deliver(keyCode, 1);
	}

	protected void keyReleased(int keyCode) {
		deliver(keyCode, 2);
	}
}

package app.ui.text;

/**
 * A filled bar, usually one or two pixels high, in one colour.
 */
public class Separator extends Widget {
	private int color = 0;

	public Separator(Widget parent, int x, int y, int w, int h) {
		super(parent, x, y, w, h);
	}

	public void setColor(int color) {
		this.color = color;
		redraw();
	}

	public boolean paint() {
		graphics.setColor(color);
		graphics.fillRect(0, 0, width, height);
		return true;
	}
}

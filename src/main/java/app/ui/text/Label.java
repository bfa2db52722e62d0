package app.ui.text;

/**
 * One line of text. The label takes the size of its text in its font; callers move it with
 * setBounds, for example to centre it.
 */
public class Label extends Widget {
	private String text;

	public Label(Widget parent, int x, int y, String text) {
		super(parent, x, y, 0, 0);
		setText(text);
	}

	public void setFont(Font font) {
		super.setFont(font);
		resize();
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
		resize();
		redraw();
	}

	private void resize() {
		if (text != null) {
			Font f = currentFont();
			width = f.stringWidth(text);
			height = f.getHeight();
		}
	}

	public boolean paint() {
		graphics.setFont(currentFont());
		graphics.setColor(textColor);
		graphics.drawString(text, 0, 0);
		return true;
	}
}

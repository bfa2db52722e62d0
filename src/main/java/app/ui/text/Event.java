package app.ui.text;

/**
 * An item of a command bar: its caption, the side it belongs to (SoftKeys.LEFT or RIGHT), its
 * place in a pop-up list and a free tag.
 */
public class Event {
	public String text;
	public int action;
	public int position;
	public int code;

	public Event(String text, int action) {
		this.text = text;
		this.action = action;
	}
}

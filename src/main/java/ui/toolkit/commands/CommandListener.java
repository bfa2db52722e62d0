package ui.toolkit.commands;

/**
 * A screen driven by the host: applyItem is offered each command before the screen is shown,
 * onShow shows it, and handleCommand returns true when the screen has hidden itself for the
 * command.
 */
public interface CommandListener {
	void applyItem(Command command);

	void onShow();

	boolean handleCommand(Command command);
}

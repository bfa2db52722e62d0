package ui.toolkit.commands;

/**
 * A command the host offers to a screen, identified by its id.
 */
public class Command {
	private final int id;

	public Command(int id) {
		this.id = id;
	}

	public int getType() {
		return id;
	}
}

package ui.toolkit.widgets;

/**
 * The two soft keys: LEFT and RIGHT name the sides (slot 0 and slot 1 of a command bar), and
 * the key codes are learned by the soft-key wizard. The defaults are the emulator's codes.
 */
public final class SoftKeys {
	public static final int LEFT = 0;
	public static final int RIGHT = 1;

	private static int leftCode = -6;
	private static int rightCode = -7;
	/** The code of the key being handled, recorded by Display before it delivers a key. */
	static int currentKey = 0;

	private SoftKeys() {
	}

	public static void setSoftKeys(int left, int right) {
		leftCode = left;
		rightCode = right;
	}

	/** True when the key being handled is the left soft key. */
	public static boolean isNavigationKey() {
		return currentKey == leftCode;
	}

	/** True when the key being handled is the right soft key. */
	public static boolean isActionKey() {
		return currentKey == rightCode;
	}
}

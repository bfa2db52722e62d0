/*
 * Static helpers that split a 0xRRGGBB int into its 8-bit channels and pack three channels back
 * into one.
 */
package app.ui.text;

/**
 * Splits and builds 0xRRGGBB colours.
 */
public final class Colors {
	private Colors() {
	}

	public static int red(int color) {
		return (color >> 16) & 0xFF;
	}

	public static int green(int color) {
		return (color >> 8) & 0xFF;
	}

	public static int blue(int color) {
		return color & 0xFF;
	}

	public static int rgb(int red, int green, int blue) {
		// Each channel is masked to its low byte first, so rgb(256, 0, 1) gives 0x000001.
		return ((red & 0xFF) << 16) | ((green & 0xFF) << 8) | (blue & 0xFF);
	}
}

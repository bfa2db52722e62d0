/*
 * Widget that draws a single lcdui Image at its own origin and takes that image's width and height
 * as its size whenever a non-null image is set.
 */
package app.ui.text;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shows one image at its top-left corner and takes the image's size.
 */
public class DayForecast extends Widget {
	private Image image;

	public DayForecast(Widget parent) {
		super(parent, 0, 0, 0, 0);
	}

	public void loadImage(String path) throws IOException {
		setImage(Image.createImage(path));
	}

	public void setImage(Image image) {
		this.image = image;
		// With a null image the widget keeps its previous width and height.
		if (image != null) {
			width = image.getWidth();
			height = image.getHeight();
		}
		redraw();
	}

	public boolean paint() {
		graphics.drawImage(image, 0, 0, Graphics.TOP | Graphics.LEFT);
		return true;
	}
}

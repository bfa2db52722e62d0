package ui.toolkit.widgets;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.ui.text.Widget;

/**
 * Shows frame after frame of an image strip. Frames are frameW x frameH cells read left to
 * right, then top to bottom; the animation runs from firstFrame to lastFrame and starts over,
 * on its own timer thread, asking the screen to repaint at each frame. When stopped it keeps
 * showing the current frame.
 */
public class Decal extends Widget {
	private static final long FRAME_DELAY = 150;

	private Image image;
	private int frameW, frameH, firstFrame, lastFrame, frame;
	private Timer timer;

	public Decal(Widget parent, int x, int y, Image image, int frameW, int frameH, int firstFrame,
			int lastFrame, boolean running) {
		super(parent, x, y, frameW, frameH);
		setImage(image, frameW, frameH, firstFrame, lastFrame);
		if (running) {
			start();
		}
	}

	public synchronized void setImage(Image image, int frameW, int frameH, int firstFrame, int lastFrame) {
		this.image = image;
		this.frameW = frameW;
		this.frameH = frameH;
		width = frameW;
		height = frameH;
		setFrames(firstFrame, lastFrame);
	}

	public synchronized void setFrames(int firstFrame, int lastFrame) {
		this.firstFrame = firstFrame;
		this.lastFrame = lastFrame < firstFrame ? firstFrame : lastFrame;
		frame = firstFrame;
		redraw();
	}

	public synchronized void start() {
		if (timer != null) {
			return;
		}
		timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				synchronized (Decal.this) {
					frame = frame >= lastFrame || frame < firstFrame ? firstFrame : frame + 1;
				}
				redraw();
			}
		}, FRAME_DELAY, FRAME_DELAY);
	}

	public synchronized void stop() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	public synchronized boolean paint() {
		if (image == null || frameW <= 0 || frameH <= 0) {
			return true;
		}
		int perRow = Math.max(1, image.getWidth() / frameW);
		int fx = (frame % perRow) * frameW;
		int fy = (frame / perRow) * frameH;
		graphics.setClip(0, 0, frameW, frameH);
		graphics.drawImage(image, -fx, -fy, Graphics.TOP | Graphics.LEFT);
		return true;
	}
}

package app.ui.text;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Caches one rendered image per id and colour pair, evicting the least recently used slot. The
 * four arrays are indexed by slot.
 */
public final class ImageCache extends Font {
    private Image[] images = null;
    private int[] sourceIds = null;
    private int[] colors = null;
    private long[] lastUsed = null;

    private int capacity = 128, count = 0;

    public ImageCache(InputStream in) {
        super(in);
        // After an OutOfMemoryError, all four arrays are dropped and allocation is retried at half
        // size: 128, 64, 32 and so on.
        do {
            try {
                // Create image and index tables
                images = new Image[capacity];
                sourceIds = new int[capacity];
                colors = new int[capacity];
                lastUsed = new long[capacity];
                return;
            } catch (OutOfMemoryError oom) {
                capacity >>= 1;
                images = null;
                sourceIds = null;
                colors = null;
                lastUsed = null;
            }
        } while (true);
    }

    protected final synchronized void clearCache() {
        // Only the images are released; count 0 makes the old ids and colours unreachable.
        for (int i = 0; i < count && i < images.length; ++i) {
            images[i] = null;
        }
        count = 0;
    }

    /**
     * Draw item on the screen, using images.
     */
    protected final synchronized void drawCached(int id, int x, int y, Surface surface) {
        // Save current color for the active Graphics object
        int color = surface.getColor();
        // Try to find it in the image cache
        int slot = -1;
        // The current colour is part of the key, so one id in two colours takes two slots.
        for (int i = 0; i < count; ++i) {
            if (sourceIds[i] == id && colors[i] == color) {
                slot = i;
                break;
            }
        }

        try {
            if (slot < 0) {
                if (count < capacity) {
                    // There's room in the table
                    slot = count;
                    renderEntry(id, slot, color);
                    count++;
                } else {
                    // Table is full, so replace the item that was least
                    // recently used
                    slot = 0;
                    long oldest = lastUsed[slot];
                    // Picks the slot with the oldest lastUsed time.
                    for (int i = 1; i < count; ++i) {
                        if (lastUsed[i] < oldest) {
                            slot = i;
                            oldest = lastUsed[i];
                        }
                    }
                    renderEntry(id, slot, color);
                }
            }
        } catch (OutOfMemoryError oom) {
            // Running out of memory shrinks capacity to one below count, so the cache no longer
            // grows, and this call draws through the uncached path.
            if (count > 0) {
                capacity = --count;
            }
            slot = -1;
        }

        if (slot < 0) {
            // We weren't able to cache the item, but we can still draw it
            super.drawCached(id, x, y, surface);
            return;
        }

        // Draw the appropriate cache item onto the display
        lastUsed[slot] = System.currentTimeMillis();
        surface.drawImage(images[slot], x, y, Graphics.TOP | Graphics.LEFT);
    }

    private void renderEntry(int id, int slot, int color) {
        // Drops the old image first so its memory can be reclaimed before the new one is built; the
        // slot matches no id until then, so running out of memory leaves no hit without an image.
        images[slot] = null;
        sourceIds[slot] = -1;
        int h = height;
        short w = widths[id];
        // Example: an item 6 wide and 10 high needs 60 ints.
        int[] imageData = new int[w * h];
        for (int y = 0; y < h; ++y) {
            for (int x = 0; x < w; ++x) {
                imageData[(y * w) + x] = isPixelSet(id, x, y) ? (0xff000000 | color) : 0;
            }
        }
        Image image = Image.createRGBImage(imageData, w, h, true);
        // Insert item into table
        images[slot] = image;
        sourceIds[slot] = id;
        colors[slot] = color;
        lastUsed[slot] = System.currentTimeMillis();
    }
}

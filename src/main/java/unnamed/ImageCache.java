/*
 * Loads four fixed UI images when the class is first used, and keeps a small least-recently-used
 * cache of other images from the graphics folders. loadImage() looks up a name and, when the cache
 * is full, evicts the slot with the oldest use time. It then builds the resource path from imgType
 * and loads the image. clearCache() empties the slots. Both methods are synchronized on the class,
 * which also guards the shared pathBuffer.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class ImageCache {
    protected static Image firstArrow;
    protected static Image secondArrow;
    protected static Image succUpdate;
    protected static Image failUpdate;

    private static int cacheSize;
    private static int cacheCount;
    private static long[] lastUsed;
    private static String[] keys;
    private static Image[] images;

    private static StringBuffer pathBuffer;

    static {
        firstArrow = null;
        secondArrow = null;
        succUpdate = null;
        failUpdate = null;
        // Each image loads on its own, so one missing resource leaves only that field null.
        try {
            firstArrow = Image.createImage("/graphics/GDIGraphics/firstArrow.png");
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        try {
            secondArrow = Image.createImage("/graphics/GDIGraphics/secondArrow.png");
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        try {
            failUpdate = Image.createImage("/graphics/failupdate.png");
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        try {
            succUpdate = Image.createImage("/graphics/succupdate.png");
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }

        // выделяем место в кэше картинок
        cacheSize = 15;
        cacheCount = 0;
        lastUsed = new long[cacheSize];
        keys = new String[cacheSize];
        images = new Image[cacheSize];

        pathBuffer = new StringBuffer();
    }

    public static synchronized Image loadImage(String path, int imgType) {
        // A null or empty name returns null without touching the cache.
        if (path != null) {
            if (path.equals("")) {
                return null;
            } else {
                int i = 0;
                Image image;
                long oldest;

                // The cache key is the name as passed, without the folder, so imgType only matters
                // when the image is not yet cached.
                for (i = 0; i < cacheSize; i++) {
                    if (keys[i] != null && keys[i].equals(path)) {
                        lastUsed[i] = System.currentTimeMillis();
                        return images[i];
                    }
                }

                // When the cache is full, the smallest non-zero use time is found and the first
                // slot holding it is cleared, freeing one slot for the new image.
                if (cacheCount >= cacheSize) {
                    oldest = Long.MAX_VALUE;
                    for (i = 0; i < cacheSize; i++) {
                        if (lastUsed[i] != 0 && lastUsed[i] < oldest) {
                            oldest = lastUsed[i];
                        }
                    }

                    for (i = 0; i < cacheSize; i++) {
                        if (lastUsed[i] != 0 && lastUsed[i] == oldest) {
                            cacheCount--;
                            images[i] = null;
                            keys[i] = null;
                            lastUsed[i] = 0;
                            break;
                        }
                    }
                }
                pathBuffer.setLength(0);
                pathBuffer.append("/graphics/");

                // imgType picks the subfolder under /graphics/, and any other value adds none. For
                // example, imgType 2 with the name a.png gives /graphics/Forecast/Wind/a.png.
                switch (imgType) {
                    case 0:
                        pathBuffer.append("Forecast/anim/");
                        break;
                    case 1:
                        pathBuffer.append("Forecast/anim/night/");
                        break;
                    case 2:
                        pathBuffer.append("Forecast/Wind/");
                        break;
                    case 3:
                        pathBuffer.append("Forecast/download/");
                        break;
                    case 4:
                        pathBuffer.append("Forecast/Forecast/");
                        break;
                    case 5:
                        pathBuffer.append("Forecast/Wizard/");
                        break;
                    case 6:
                        pathBuffer.append("Forecast/biganim/");
                        break;
                    case 7:
                        pathBuffer.append("Forecast/backgrs/");
                        break;
                }

                pathBuffer.append(path);

                try {
                    image = Image.createImage(pathBuffer.toString());
                    // The new image goes into the first slot that has no key.
                    for (i = 0; i < cacheSize; i++) {
                        if (keys[i] == null) {
                            keys[i] = path;
                            lastUsed[i] = System.currentTimeMillis();
                            images[i] = image;
                            break;
                        }
                    }
                    cacheCount++;
                    return image;
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                    return null;
                } catch (OutOfMemoryError oome) {
                    // When memory runs out, the slots from cacheSize >> 1 upward lose their keys
                    // and images, and the cache shrinks: a size of 15 becomes 7, clearing slots 7
                    // to 14. The load is then tried once more, and its image is returned without
                    // being cached; a second failure returns null.
                    for (i = cacheSize >> 1; i < cacheSize; i++) {
                        keys[i] = null;
                        images[i] = null;
                    }

                    cacheSize >>= 1;
                    oome.printStackTrace();
                    try {
                        return Image.createImage(pathBuffer.toString());
                    } catch (IOException ioe) {
                        return null;
                    } catch (OutOfMemoryError oome1) {
                        return null;
                    }
                }
            }
        } else {
            return null;
        }
    }

    /**
     * Only indexes below the current cacheSize are cleared, and the count starts again at 0.
     */
    public static synchronized void clearCache() {
        for (int i = 0; i < cacheSize; i++) {
            keys[i] = null;
            images[i] = null;
            lastUsed[i] = 0;
        }
        cacheCount = 0;
    }
}

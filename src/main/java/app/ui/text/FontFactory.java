package app.ui.text;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Hands out the bitmap fonts stored as /fonts/rSIZE.fnt (regular) and /fonts/bSIZE.fnt (bold),
 * one shared glyph-cached instance per file. A size is the font's em size in pixels; a size
 * without a file of its own gets the nearest one (the smaller on a tie).
 */
public final class FontFactory {
    private static final int[] SIZES = { 12, 14, 16, 17, 18, 20, 24 };
    private static final int DEFAULT_SIZE = 12;
    private static Hashtable fonts = new Hashtable();

    private FontFactory() {
    }

    /** The italic and underlined flags are accepted for the callers' sake and ignored. */
    public static synchronized Font getFont(int size, boolean bold, boolean italic,
            boolean underlined) {
        int best = SIZES[0];
        for (int i = 1; i < SIZES.length; ++i) {
            if (Math.abs(SIZES[i] - size) < Math.abs(best - size)) {
                best = SIZES[i];
            }
        }
        String name = "/fonts/" + (bold ? "b" : "r") + best + ".fnt";
        Font font = (Font) fonts.get(name);
        if (font == null) {
            InputStream in = FontFactory.class.getResourceAsStream(name);
            if (in == null) {
                throw new IllegalArgumentException("missing font " + name);
            }
            try {
                font = new ImageCache(in);
            } finally {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
            fonts.put(name, font);
        }
        return font;
    }

    /** The font of the soft-key bars, whose height is twice this font's. */
    public static Font getDefaultFont() {
        return getFont(DEFAULT_SIZE, true, false, false);
    }

    /** Drops every cached font and its glyph images; later calls load the files again. */
    public static synchronized void reset() {
        for (Enumeration e = fonts.elements(); e.hasMoreElements();) {
            ((Font) e.nextElement()).clearCache();
        }
        fonts.clear();
    }
}

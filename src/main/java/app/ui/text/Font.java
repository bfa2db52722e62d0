package app.ui.text;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A bitmap font read from a stream. The format is plain and big-endian (as DataInputStream reads
 * it):
 *
 * <pre>
 * int     magic 0x42464E54 ("BFNT")
 * short   n, the number of glyphs
 * ubyte   height, the line height in pixels (every glyph has this height)
 * ubyte   baseline, pixels from the top of the line to the baseline
 * char[n] the character each glyph draws, sorted ascending; glyph i draws chars[i]
 * short[n] the advance width of each glyph in pixels (at least 1)
 * then for each glyph i in order, height rows of (widths[i] + 7) / 8 bytes each; the most
 *         significant bit is the leftmost pixel, and a 1 bit is ink
 * </pre>
 *
 * A character that the font lacks is drawn as '?' (a control character as a space). Glyphs are
 * drawn top-left at the given point through drawCached, which a glyph cache overrides; isPixelSet
 * answers true for the ink pixels, where the glyph colour goes, and false for the transparent ones.
 */
public class Font {
    private static final int MAGIC = 0x42464E54;

    protected short[] widths;
    protected int height;
    private int baseline;
    private char[] chars;
    private byte[] bits;
    private int[] offsets;
    private int fallback, space;

    public Font(InputStream in) {
        try {
            DataInputStream data = new DataInputStream(in);
            if (data.readInt() != MAGIC) {
                throw new IOException("not a font");
            }
            int n = data.readUnsignedShort();
            height = data.readUnsignedByte();
            baseline = data.readUnsignedByte();
            chars = new char[n];
            for (int i = 0; i < n; ++i) {
                chars[i] = data.readChar();
            }
            widths = new short[n];
            offsets = new int[n + 1];
            for (int i = 0; i < n; ++i) {
                widths[i] = data.readShort();
                offsets[i + 1] = offsets[i] + ((widths[i] + 7) >> 3) * height;
            }
            bits = new byte[offsets[n]];
            data.readFully(bits);
        } catch (IOException e) {
            throw new IllegalArgumentException("bad font: " + e.getMessage());
        }
        space = Math.max(find(' '), 0);
        fallback = find('?');
        if (fallback < 0) {
            fallback = space;
        }
    }

    private int find(char c) {
        int lo = 0, hi = chars.length - 1;
        while (lo <= hi) {
            int mid = (lo + hi) >>> 1;
            if (chars[mid] < c) {
                lo = mid + 1;
            } else if (chars[mid] > c) {
                hi = mid - 1;
            } else {
                return mid;
            }
        }
        return -1;
    }

    /** The glyph id that draws c; control characters draw as a space, other missing ones as '?'. */
    protected int glyphOf(char c) {
        int g = find(c);
        return g >= 0 ? g : c < ' ' ? space : fallback;
    }

    /** True where the glyph's colour is painted, false where it leaves the pixel transparent. */
    protected boolean isPixelSet(int glyph, int x, int y) {
        int stride = (widths[glyph] + 7) >> 3;
        return (bits[offsets[glyph] + y * stride + (x >> 3)] & (0x80 >> (x & 7))) != 0;
    }

    /** Draws one glyph top-left at (x, y) in the surface's current colour, without caching. */
    protected void drawCached(int glyph, int x, int y, Surface surface) {
        int w = widths[glyph];
        int color = 0xff000000 | surface.getColor();
        int[] rgb = new int[w * height];
        for (int row = 0; row < height; ++row) {
            for (int col = 0; col < w; ++col) {
                rgb[row * w + col] = isPixelSet(glyph, col, row) ? color : 0;
            }
        }
        surface.drawImage(Image.createRGBImage(rgb, w, height, true), x, y, Graphics.TOP | Graphics.LEFT);
    }

    /** Drops whatever a subclass caches; the plain font caches nothing. */
    protected void clearCache() {
    }

    public int getHeight() {
        return height;
    }

    public int getBaseline() {
        return baseline;
    }

    public int charWidth(char c) {
        return widths[glyphOf(c)];
    }

    public int charsWidth(char[] data, int offset, int length) {
        int w = 0;
        for (int i = offset; i < offset + length; ++i) {
            w += widths[glyphOf(data[i])];
        }
        return w;
    }

    public int stringWidth(String s) {
        int w = 0;
        for (int i = 0; i < s.length(); ++i) {
            w += widths[glyphOf(s.charAt(i))];
        }
        return w;
    }

    public int bufferWidth(StringBuffer s) {
        int w = 0;
        for (int i = 0; i < s.length(); ++i) {
            w += widths[glyphOf(s.charAt(i))];
        }
        return w;
    }

    /** Draws the characters left to right with the first glyph's top-left corner at (x, y). */
    public void drawChars(Surface s, char[] data, int offset, int length, int x, int y) {
        for (int i = offset; i < offset + length; ++i) {
            int g = glyphOf(data[i]);
            drawCached(g, x, y, s);
            x += widths[g];
        }
    }
}

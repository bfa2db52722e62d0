package unnamed;

import static org.junit.Assert.*;

import app.ui.text.CommandBar;
import app.ui.text.Event;
import app.ui.text.FontFactory;
import app.ui.text.KeyListener;
import app.ui.text.PagedText;
import app.ui.text.Surface;
import app.ui.text.TextList;
import app.ui.text.Widget;
import javax.microedition.lcdui.Image;
import org.junit.BeforeClass;
import org.junit.Test;
import ui.toolkit.widgets.Display;
import ui.toolkit.widgets.SoftKeys;

/** The toolkit rules the jobs rest on: key routing, the soft-key bar and its pop-up, learned soft keys. */
public class ToolkitTest {
    static final int LEFT = Phone.LEFT_SOFT, RIGHT = Phone.RIGHT_SOFT;

    static class Keys extends Display {
        void press(int... codes) {
            for (int i = 0; i < codes.length; i++) {
                keyPressed(codes[i]);
                keyReleased(codes[i]);
            }
        }
    }

    static class Screen extends Widget implements KeyListener {
        final CommandBar bar = new CommandBar(this, 20);
        final StringBuffer log = new StringBuffer();

        Screen(Display root) {
            super(root);
            bar.setListener(this);
        }

        public boolean handlePressed(int keyCode, int gameAction) {
            log.append(bar.handlePressed(keyCode, gameAction) ? "key " : "");
            return false;
        }

        public void onEvent(Event e) {
            log.append(e.text).append(' ');
        }
    }

    @BeforeClass
    public static void phone() throws Exception {
        Phone.start();
    }

    @Test
    public void keysGoToTheTopmostVisibleScreen() {
        Keys root = new Keys();
        Screen below = new Screen(root), above = new Screen(root);
        root.press('5');
        above.setVisible(false);
        root.press('6');
        below.setVisible(false);
        root.press('7');
        assertEquals("key ", above.log.toString());
        assertEquals("key ", below.log.toString());
    }

    @Test
    public void softKeysFireTheirItemOrWorkThePopUpList() {
        Keys root = new Keys();
        Screen s = new Screen(root);
        Event ok = new Event("ok", SoftKeys.LEFT), a = item("a", 2), b = item("b", 0), c = item("c", 1);
        s.bar.setItem(0, ok);
        s.bar.showItem(1, a);
        s.bar.showItem(1, b);
        s.bar.showItem(1, c); // listed by position: b c a
        root.press(LEFT, '5');
        assertEquals("ok key ", take(s));
        root.press(RIGHT, '5', Phone.DOWN, Phone.DOWN, Phone.UP, Phone.FIRE); // other keys stay in the open list
        assertEquals("c ", take(s));
        root.press(RIGHT, Phone.UP, RIGHT); // wraps to the last; the slot's own key picks
        assertEquals("a ", take(s));
        root.press(RIGHT, LEFT, Phone.FIRE); // the other soft key only closes it
        assertEquals("key ", take(s));
        s.bar.removeItem(1, b);
        s.bar.removeItem(1, a);
        root.press(RIGHT); // a single item is fired at once
        assertEquals("c ", take(s));
        SoftKeys.setSoftKeys(RIGHT, LEFT); // as learned by the wizard
        try {
            root.press(RIGHT, LEFT);
            assertEquals("ok c ", take(s));
        } finally {
            SoftKeys.setSoftKeys(LEFT, RIGHT);
        }
    }

    /** Glyphs drawn through the glyph cache paint their ink in the colour and leave the rest alone. */
    @Test
    public void glyphsPaintTheirInkOnly() {
        Image image = Image.createImage(20, 30);
        Surface surface = new Surface(image.getGraphics());
        surface.setColor(0xFF0000);
        surface.setFont(FontFactory.getFont(12, false, false, false));
        for (int i = 0; i < 2; i++) { // the second draw comes from the cache
            surface.drawString("I", 0, 0);
        }
        int[] rgb = new int[20 * 30];
        image.getRGB(rgb, 0, 20, 0, 0, 20, 30);
        int ink = 0;
        for (int i = 0; i < rgb.length; i++) {
            ink += (rgb[i] & 0xFFFFFF) == 0xFF0000 ? 1 : 0;
        }
        assertEquals("above the letter", 0xFFFFFF, rgb[0] & 0xFFFFFF);
        assertTrue(ink + " ink pixels", ink > 5 && ink < 60);
    }

    /** A list refilled with fewer items starts its cursor again at the first row. */
    @Test
    public void refilledListStartsAtTheTop() {
        TextList list = new TextList(new Screen(new Keys()), 0, 0, 150, 100);
        for (int i = 0; i < 10; i++) {
            list.addItem("item " + i);
        }
        for (int i = 0; i < 6; i++) {
            list.handleKey(0, 6); // down
        }
        assertEquals(6, list.getSelection());
        list.clear();
        list.addItem("a");
        list.addItem("b");
        assertEquals(0, list.getSelection());
    }

    /** Every line break of a short entry counts, so the scroll range reaches its last line. */
    @Test
    public void shortTextWithLineBreaksScrollsToItsLastLine() {
        int line = FontFactory.getFont(17, true, false, false).getHeight();
        PagedText text = new PagedText(new Screen(new Keys()), 0, 0, 176, 3 * line + 10);
        text.append("1\n2\n3\n4\n5", 4130, 0);
        assertNotNull(text.getScrollBar());
        assertTrue(text.getScrollBar().isVisible());
    }

    private static Event item(String text, int position) {
        Event e = new Event(text, SoftKeys.RIGHT);
        e.position = position;
        return e;
    }

    private static String take(Screen s) {
        String text = s.log.toString();
        s.log.setLength(0);
        return text;
    }
}

package unnamed;

import static org.junit.Assert.*;
import static unnamed.Phone.*;

import app.ui.text.Widget;
import org.junit.Test;

public class LanguageTest {
    /** Text keys of the settings, units, auto update, help and subscription screens. */
    private static final String[] KEYS = {"te", "n", "se", "id", "ne", "r", "xc", "v", "eb", "nc", "nb", "td", "rd",
        "hd", "lg", "nd", "pd", "dd", "q", "cg", "ag", "dg", "uc", "rc", "sc", "bb", "af", "pf", "lb", "df", "wd", "je"};


    /**
     * J12: the six languages are offered by name; the one chosen is kept and saved, and every
     * screen and soft key shows its texts. Each language has a row for every key those screens use.
     */
    @Test
    public void chosenLanguageIsSavedAndEveryScreenRelocalises() throws Exception {
        AppHost host = Phone.start().host;
        Widget settings = (Widget) field(host, "settingsScreen");
        press(RIGHT_SOFT, DOWN, DOWN, FIRE, DOWN, DOWN, FIRE);
        assertEquals(java.util.Arrays.asList("English", "Russian", "French", "Italian", "German", "Spanish"),
            host.selectionDialog.items);
        press(DOWN, FIRE);
        assertTrue(settings.isVisible());
        assertEquals(1, WeatherStore.getLanguageIndex());
        assertEquals("Настройки", field(field(settings, "titleField"), "text"));
        assertEquals("Выбрать", ((TextEntryItem) host.getItem(17)).entry.text);
        WeatherStore.selectLanguage(0);
        WeatherStore.loadState();
        assertEquals(1, WeatherStore.getLanguageIndex());
        assertEquals("Настройки", LocalizedStrings.localize("te"));

        press(LEFT_SOFT); // Auto Update
        assertEquals("Автообновление", field(field(host.autoUpdateScreen, "titleLabel"), "text"));
        press(RIGHT_SOFT, DOWN, LEFT_SOFT); // Units
        assertEquals("Единицы", field(field(host.optionsScreen, "titleLabel"), "text"));
        press(RIGHT_SOFT, RIGHT_SOFT, RIGHT_SOFT, DOWN, DOWN, DOWN, DOWN, FIRE); // Back, Back, Menu > Help
        assertEquals("Помощь", field(field(host, "helpScreen"), "statusText"));

        for (int i = 0; i < LocalizedStrings.getLanguages().length; i++) {
            WeatherStore.selectLanguage(i);
            for (int k = 0; k < KEYS.length; k++) {
                assertNotEquals(LocalizedStrings.getLanguages()[i].getName() + " " + KEYS[k], KEYS[k],
                    LocalizedStrings.localize(KEYS[k]));
            }
        }
        WeatherStore.selectLanguage(2);
        assertEquals("Dim", LocalizedStrings.localize("Sun"));
        WeatherStore.selectLanguage(0);
    }
}

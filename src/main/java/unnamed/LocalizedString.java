/*
 * Holds translations of one text under a city id, as parallel lists of language codes and texts
 * created on the first add. Lookup uses the current language and falls back to English. write()
 * and read() store and restore the same fields in one stream format.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Translations of one string, keyed by language code and stored under a city id.
 */
public final class LocalizedString {
    String cityId;
    /**
     * keys and values always have the same length and share indexes; both are null until the first
     * addString().
     */
    private Vector keys;
    private Vector values;

    final String getTranslation() {
        if (this.keys == null) {
            return null;
        }
        return findTranslation(LocalizedStrings.getCurrentLanguage().getCode());
    }

    /**
     * Searches from the end for the code. If it is missing, the search is tried once more with en,
     * and a missing en returns null, which ends the recursion.
     */
    private String findTranslation(String language) {
        if (this.keys == null) {
            return null;
        }
        for (int i = this.keys.size() - 1; i >= 0; i--) {
            if (language.equals(this.keys.elementAt(i))) {
                return (String) this.values.elementAt(i);
            }
        }
        if (language.equals("en")) {
            return null;
        }
        return findTranslation("en");
    }

    /**
     * Searches from the end, so a later entry with the same city id wins. A null list gives null.
     */
    static LocalizedString findByCityId(Vector strings, String cityId) {
        if (strings == null) {
            return null;
        }
        for (int i = strings.size() - 1; i >= 0; i--) {
            LocalizedString s = (LocalizedString) strings.elementAt(i);
            if (cityId.equals(s.cityId)) {
                return s;
            }
        }
        return null;
    }

    /**
     * An existing code has its text replaced in place, so each code appears only once; a new code
     * is appended to both lists.
     */
    final void addString(String translation, String language) {
        if (this.keys == null) {
            this.keys = new Vector(2, 1);
            this.values = new Vector(2, 1);
        }
        for (int i = this.keys.size() - 1; i >= 0; i--) {
            if (language.equals(this.keys.elementAt(i))) {
                this.values.setElementAt(translation, i);
                return;
            }
        }
        this.values.addElement(translation);
        this.keys.addElement(language);
        return;
    }

    /**
     * Format is city id, count, then code and text pairs. read() must consume them in this order.
     */
    public final void write(DataOutputStream os) throws IOException {
        os.writeUTF(this.cityId);
        if (this.keys == null) {
            os.writeInt(0);
        } else {
            int size = this.keys.size();
            os.writeInt(size);
            for (int i = 0; i < size; i++) {
                os.writeUTF((String) this.keys.elementAt(i));
                os.writeUTF((String) this.values.elementAt(i));
            }
        }
    }

    public static LocalizedString read(DataInputStream is) throws IOException {
        LocalizedString s = new LocalizedString();
        s.cityId = is.readUTF();
        int size = is.readInt();
        // A count of 0 leaves the lists null, as in a new object, so getTranslation() then returns
        // null.
        if (size == 0) {
            return s;
        }
        s.keys = new Vector(size);
        s.values = new Vector(size);
        // setSize fills the lists with nulls so that each pair can be set by index in stream
        // order.
        s.keys.setSize(size);
        s.values.setSize(size);
        for (int i = 0; i < size; i++) {
            s.keys.setElementAt(is.readUTF(), i);
            s.values.setElementAt(is.readUTF(), i);
        }
        return s;
    }
}

package unnamed;

/**
 * One interface language. It is built either from its four-letter id ("engl", "russ", "fren",
 * "ital", "germ", "span") or from a two-letter locale code ("en", "ru", "fr", "it", "de", "es").
 * Anything else, null included, gives an unknown language that matches none of the six.
 */
public final class LanguageTable {
    private static final String[] ids = { "engl", "russ", "fren", "ital", "germ", "span" };
    private static final String[] codes = { "en", "ru", "fr", "it", "de", "es" };
    /**
     * English names. UpdateChecker matches them against the locale of an update's strings block,
     * whose fallback is "English".
     */
    private static final String[] names = { "English", "Russian", "French", "Italian", "German", "Spanish" };
    /** Index into the arrays above, -1 for an unknown language. */
    private final int id;

    public LanguageTable(final String name) {
        int found = -1;
        if (name != null) {
            for (int i = 0; i < ids.length; ++i) {
                if (name.equalsIgnoreCase(ids[i]) || name.equalsIgnoreCase(codes[i])) {
                    found = i;
                    break;
                }
            }
        }
        this.id = found;
    }

    /**
     * An int, so that callers may compare two ids with ==.
     */
    public final int getId() {
        return this.id;
    }

    /**
     * The two-letter code; "" for an unknown language.
     */
    public final String getCode() {
        return this.id < 0 ? "" : codes[this.id];
    }

    /**
     * The English name; "" for an unknown language.
     */
    public final String getName() {
        return this.id < 0 ? "" : names[this.id];
    }

    /**
     * An unknown language is the same as no other, itself included, so setLanguage keeps the
     * current language for an unsupported locale.
     */
    public final boolean isSameLanguage(final LanguageTable other) {
        return other != null && this.id >= 0 && this.id == other.id;
    }
}

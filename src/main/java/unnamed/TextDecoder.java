package unnamed;

import java.util.Hashtable;

/**
 * Decodes text stored with a variable-length bit code table. Decoded byte
 * values are mapped from Windows-1251 Cyrillic letters to Unicode.
 */
public final class TextDecoder {
    private Hashtable codeMap = new Hashtable();
    private int minCodeWidth;
    private int maxCodeWidth;
    private BitField window = new BitField();

    /**
     * Table layout: a 16-bit entry count, then for each entry an 8-bit value, an 8-bit code width
     * and that many code bits. Entries must come in ascending width, because minCodeWidth takes the
     * first width and maxCodeWidth the last.
     */
    final boolean readTable(BitBuffer bits) {
        BitField field = new BitField();
        bits.readBits(field, 16);
        int count = field.bits & '\uffff';
        codeMap.clear();
        ViewState state = new ViewState();
        for (int i = 0; i < count; ++i) {
            bits.readBits(field, 8);
            state.code.clear();
            state.value = field.bits;
            bits.readBits(field, 8);
            bits.readBits(state.code, field.bits);
            codeMap.put(new Integer(state.code.hashCode()), new Integer(state.value));
            if (i == 0)
                minCodeWidth = state.code.width;

            maxCodeWidth = state.code.width;
        }

        return true;
    }

    final boolean decodeText(BitBuffer bits, StringBuffer buffer, int limit) {
        if (codeMap.size() == 0)
            return false;

        do {
            window.clear();
            // Starts with the shortest code length and grows the window one bit at a time until a
            // code matches or the window passes maxCodeWidth bits.
            bits.readBits(window, minCodeWidth);
            int value;
            int code;
            do {
                code = ((Integer) codeMap.get(new Integer(window.hashCode())))
                        != null ? ((Integer) codeMap.get(new Integer(window.hashCode()))).intValue() : -2;
                if (code != -2)
                    break;

                bits.readNextBit(window, 1);
            } while (window.width <= maxCodeWidth);

            // Stops on no match, on value 0, or when reading has reached limit; a symbol ending
            // there is dropped.
            if (bits.bytePos >= limit || code == -2)
                return true;

            if (bits.bytePos >= limit || code == 0)
                return true;

            value = code;
            // 184 and 168 become ё and Ё, and 192 to 255 shift by 848, so 192 becomes 1040
            // (U+0410). All other values pass through unchanged.
            if (code == 184)
                code = '\u0451';
            else if (value == 168)
                code = '\u0401';
            else if (value > 191 && value < 256)
                code = value + 848;
            else
                code = value;

            buffer.append((char) code);
        } while (bits.bytePos < limit);

        return true;
    }
}

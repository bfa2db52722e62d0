package app.ui.text;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Little-endian reads for the city database files (/cityDB/*.dat): the low byte comes first.
 */
public final class StreamUtils {
    private StreamUtils() {
    }

    /**
     * Reads two bytes, low byte first, and returns them as an unsigned value 0..65535.
     */
    public static int readShort(DataInputStream in) throws IOException {
        int low = in.readUnsignedByte();
        int high = in.readUnsignedByte();
        return low | (high << 8);
    }

    /**
     * Reads four bytes, low byte first.
     */
    public static int readInt(DataInputStream in) throws IOException {
        int low = readShort(in);
        int high = readShort(in);
        return low | (high << 16);
    }
}

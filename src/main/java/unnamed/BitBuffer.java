/*
 * Reads values of a given bit width from a byte array, lowest bit first within each byte, using a
 * byte index and a bit offset as the cursor that all reads share. allocate() must run before any
 * read. reset() rewinds the cursor and replaces the bytes with zeroes.
 */
package unnamed;

/**
 * Bit buffer implementation.
 */
public final class BitBuffer {
    byte[] data;
    private int capacity; // size of data in bytes
    int bytePos; // index of the current byte
    private int bitPos; // bit offset within the current byte

    public BitBuffer() {
        this.data = null;
        this.capacity = 0;
        this.bytePos = 0;
        this.bitPos = 0;
    }

    public final boolean allocate(int bytes) {
        data = new byte[bytes];
        capacity = bytes;
        return true;
    }

    /**
     * Each pass takes what is left of the current byte. With bitPos 3 and bitCount 7, the first
     * pass moves bits 3 to 7 into bits 0 to 4. The second puts the next byte at bit 5, leaving pos
     * at 13 and bitPos at 2. If the data runs out, the method returns before dest is set.
     */
    final void readBits(BitField dest, int bitCount) {
        int value = 0;
        int remaining;
        int pos = 0;
        while (bitCount > pos) {
            remaining = bitCount - pos;
            int taken = Math.min(remaining, 8 - bitPos);
            int b;
            if (bytePos <= data.length - 1) {
                b = data[bytePos] & 255;
                value |= (b >> bitPos) << pos;
            } else {
                return;
            }
            pos += 8 - bitPos;
            bitPos += taken;
            if (bitPos >= 8) {
                bitPos = 0;
                bytePos++;
            }
        }
        dest.setValue(value, bitCount);
        dest.reverse();
    }

    /**
     * Reads one more bit onto the field at its current width and stores the value at that width
     * plus one, with reverse() called before and after.
     */
    final void readNextBit(BitField bitField, int bitCount) {
        bitField.reverse();
        int value = bitField.bits;
        int pos = bitField.width;
        int limit = pos + 1;
        while (limit > pos) {
            if (bytePos <= data.length - 1) {
                int taken = Math.min(limit - pos, 8 - bitPos);
                int b = data[bytePos] & 255;
                value |= (b >> bitPos) << pos;
                pos += 8 - bitPos;
                bitPos += taken;
                if (bitPos >= 8) {
                    bitPos = 0;
                    bytePos++;
                }
            } else {
                return;
            }
        }
        bitField.setValue(value, limit);
        bitField.reverse();
    }

    final void reset() {
        bytePos = 0;
        bitPos = 0;
        if (data != null) {
            data = new byte[capacity];
        }
    }
}

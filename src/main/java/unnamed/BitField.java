/*
 * Holds up to 32 bits together with an explicit width. Equality and hashing use both the bits and
 * the width, and toString prints exactly width digits, most significant bit first.
 */
package unnamed;

public final class BitField {
   int bits = 0;
   int width = 0;

   public final void clear() {
      this.bits = 0;
      this.width = 0;
   }

   public final String toString() {
      StringBuffer buffer = new StringBuffer();

      for(int i = this.width - 1; i >= 0; --i) {
         if ((this.bits & 1 << i) != 0) {
            buffer.append("1");
         } else {
            buffer.append("0");
         }
      }

      return buffer.toString();
   }

   final void setValue(int value, int width) {
      // Keeps only the low width bits. For width 4, -1 >>> 28 is 0xF, so setValue(0x2D, 4) stores
      // 0xD (1101).
      this.bits = value & -1 >>> 32 - width;
      this.width = width;
   }

   final void reverse() {
      int reversed = 0;

      // Bit i moves to position width-1-i, so 1101 of width 4 becomes 1011.
      for(int i = 0; i < this.width; ++i) {
         if ((this.bits & 1 << i) != 0) {
            reversed |= 1 << this.width - i - 1;
         }
      }

      this.bits = reversed;
   }

   public final boolean equals(Object obj) {
      if (this == obj) {
         return true;
      } else if (obj != null && this.getClass() == obj.getClass()) {
         BitField other = (BitField)obj;
         if (this.width != other.width) {
            return false;
         } else if (this.bits != other.bits) {
            return false;
         } else {
            return true;
         }
      } else {
         return false;
      }
   }

   public final int hashCode() {
      return this.bits * 31 + this.width;
   }
}

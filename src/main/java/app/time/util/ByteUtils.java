/*
 * Packs a byte array into a long.
 */
package app.time.util;

public class ByteUtils {

    /** The bytes as an unsigned big-endian number, first byte highest. */
    public static long bytesToLong(byte[] bytes) {
        long value = 0;
        for (byte b : bytes) {
            // Masking keeps 0xFF as 255, so {0x01, 0xFF} gives 511; beyond eight bytes, the first
            // ones shift out.
            value = (value << 8) | (b & 0xff);
        }
        return value;
    }
}

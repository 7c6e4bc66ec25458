/*
 * Writes and reads 4-byte big-endian ints: intToBytes(258) gives 0, 0, 1, 2, and readInt at offset
 * 0 on those bytes gives 258 again.
 */
package app.util;

/** Big-endian ints in byte arrays. */
public abstract class ByteUtils {
    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

    public static int readInt(int offset, byte[] bytes) {
        // Masking each byte with 0xFF stops sign extension of byte values above 127.
        return (bytes[offset] & 0xFF) << 24 | (bytes[offset + 1] & 0xFF) << 16
                | (bytes[offset + 2] & 0xFF) << 8 | (bytes[offset + 3] & 0xFF);
    }
}

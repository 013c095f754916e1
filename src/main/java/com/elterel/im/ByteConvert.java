/*
 * Converts between primitives and little-endian byte arrays at a given offset, for every binary
 * frame field. Writers emit the low byte first. Readers undo Java's signed bytes before combining
 * them.
 */
package com.elterel.im;

public class ByteConvert {
    public static void short2Bytes(short val, byte[] data, int start) {
        data[start] = (byte) (val & 0xff);
        // The high byte comes from val >> 8, so 4000 (0x0FA0) is written as A0 0F.
        data[start + 1] = (byte) (val >> 8);
    }

    public static short bytes2Short(byte[] data, int start) {
        short val1 = data[start];

        // A signed byte such as -1 (0xFF) becomes 255.
        if (val1 < 0) {
            val1 += 256;
        }

        short val2 = data[start + 1];

        if (val2 < 0) {
            val2 += 256;
        }

        // The result is cast back to short, so values above 32767 return negative, e.g. FF FF
        // gives -1. Callers mask with 0xFFFF.
        return (short) (val1 + val2 * 256);
    }

    public static void int2Bytes(int val, byte[] data, int start) {
        int i = 0;

        for (i = 0; i < 4; ++i) {
            data[i + start] = (byte) (val & 0xff);
            // Only the low 8 bits are kept each round, so sign extension from the shift does not
            // matter.
            val >>= 8;
        }
    }

    public static int bytes2Int(byte[] data, int start) {
        int val1 = data[start];

        if (val1 < 0) {
            val1 += 256;
        }

        int val2 = data[start + 1];

        if (val2 < 0) {
            val2 += 256;
        }

        int val3 = data[start + 2];

        if (val3 < 0) {
            val3 += 256;
        }

        int val4 = data[start + 3];

        if (val4 < 0) {
            val4 += 256;
        }

        val1 += val2 * 256;
        val1 += val3 * 256 * 256;
        // For a top byte of 128 or more the sum wraps into a negative int, matching two's
        // complement. For FF FF FF FF, 16777215 plus the wrapped -16777216 gives -1.
        val1 += val4 * 256 * 256 * 256;

        return val1;
    }

    public static void long2Bytes(long val, byte[] data, int start) {
        int i = 0;

        for (i = 0; i < 8; ++i) {
            data[i + start] = (byte) (val & 0xff);
            val >>= 8;
        }
    }

    public static long bytes2Long(byte[] data, int start) {
        long val1 = data[start] & 0xffL;

        // Each cast byte is sign-extended, so the mask keeps only its own 8 bits and stops the
        // extension from overwriting higher bytes.
        val1 = val1 | ((long) data[start + 1] << 8) & 0xff00L;
        val1 = val1 | ((long) data[start + 2] << 16) & 0xff0000L;
        val1 = val1 | ((long) data[start + 3] << 24) & 0xff000000L;
        val1 = val1 | ((long) data[start + 4] << 32) & 0xff00000000L;
        val1 = val1 | ((long) data[start + 5] << 40) & 0xff0000000000L;
        val1 = val1 | ((long) data[start + 6] << 48) & 0xff000000000000L;
        val1 = val1 | ((long) data[start + 7] << 56) & 0xff00000000000000L;

        return val1;
    }
}

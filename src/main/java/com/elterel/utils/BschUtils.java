package com.elterel.utils;

/**
 * Small helpers shared by the app and the sign-in library.
 */
public class BschUtils {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * Lower-case hex, two digits per byte; null gives null.
     */
    public static String bytesToHexString(byte[] data) {
        if (data == null) {
            return null;
        }
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            out[i * 2] = HEX[(data[i] >> 4) & 0x0f];
            out[i * 2 + 1] = HEX[data[i] & 0x0f];
        }
        return new String(out);
    }

    /**
     * Reads hex in either case. Null, an odd length or a non-hex digit gives null.
     */
    public static byte[] hexStringToBytes(String hex) {
        if (hex == null || hex.length() % 2 != 0) {
            return null;
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(hex.charAt(i * 2), 16);
            int lo = Character.digit(hex.charAt(i * 2 + 1), 16);
            if (hi < 0 || lo < 0) {
                return null;
            }
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }
}

package cn.renrador.pen.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Byte helpers for the trail payloads (all little-endian, low byte first) and the network check.
 */
public class Utils {

    /**
     * The four bytes of value, low byte first: 0x1234 gives {0x34, 0x12, 0, 0}.
     */
    public static byte[] intToByteArray(int value) {
        return tolh(value);
    }

    /**
     * "to low-high": the four bytes of n, low byte first.
     */
    public static byte[] tolh(int n) {
        byte[] b = new byte[4];
        b[0] = (byte) (n & 0xff);
        b[1] = (byte) (n >> 8 & 0xff);
        b[2] = (byte) (n >> 16 & 0xff);
        b[3] = (byte) (n >> 24 & 0xff);
        return b;
    }

    /**
     * Swaps the two bytes of every pair, turning the low-byte-first 16-bit fields of a trail into
     * network order (high byte first). An odd last byte stays where it is. Null gives null.
     */
    public static byte[] exchangeBytes(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        byte[] out = bytes.clone();
        for (int i = 0; i + 1 < out.length; i += 2) {
            byte tmp = out[i];
            out[i] = out[i + 1];
            out[i + 1] = tmp;
        }
        return out;
    }

    /**
     * Whether some network is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}

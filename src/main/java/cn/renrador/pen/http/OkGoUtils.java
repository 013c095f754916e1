package cn.renrador.pen.http;

import org.apache.commons.codec.binary.Base64;

import java.nio.charset.Charset;

/**
 * Encodings of the trail payloads: Base64 text, and floats and ints as four bytes, low byte first.
 */
public class OkGoUtils {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /** Standard Base64 of the bytes. */
    public static String getBase64Byte(byte[] bytes) {
        return new String(Base64.encodeBase64(bytes), UTF8);
    }

    /** Standard Base64 of the text's UTF-8 bytes. */
    public static String getBase64(String text) {
        return getBase64Byte(text.getBytes(UTF8));
    }

    /** The IEEE 754 bits of f, low byte first. */
    public static byte[] floatToByte(float f) {
        return tolh(Float.floatToIntBits(f));
    }

    /** The four bytes of n, low byte first. */
    public static byte[] tolh(int n) {
        byte[] b = new byte[4];
        b[0] = (byte) (n & 0xff);
        b[1] = (byte) (n >> 8 & 0xff);
        b[2] = (byte) (n >> 16 & 0xff);
        b[3] = (byte) (n >> 24 & 0xff);
        return b;
    }
}

/*
 * Encodes request parameters for the API. baseParam gives the ticket as a query fragment.
 * appendParam writes each pair into a ByteBuffer as a one-byte key length, the UTF-8 key, a
 * four-byte value length, then the value bytes.
 */
package com.elterel.bschautho;

import java.nio.ByteBuffer;

public class ApiHelper {
    public static String baseParam() {
        return "ticket=" + BschAutho.Inst.getTicket();
    }

    public static void appendBaseParam(ByteBuffer buf) {
        appendParam("ticket", BschAutho.Inst.getTicket(), buf);
    }

    /**
     * Splits num into four bytes, lowest byte first. For example, 300 becomes {44, 1, 0, 0}.
     */
    private static byte[] int2Bytes(int num) {
        byte[] byteNum = new byte[4];
        for (int ix = 0; ix < 4; ++ix) {
            int offset = 8 * ix;
            byteNum[ix] = (byte) ((num >> offset) & 0xff);
        }
        return byteNum;
    }

    public static void appendParam(String key, String value, ByteBuffer buf) {
        try {
            byte[] keyBytes = key.getBytes("UTF-8");
            // The key's UTF-8 length goes into a single byte, so a key must encode to at most 255
            // bytes.
            buf.put((byte) keyBytes.length);
            buf.put(keyBytes);

            byte[] valBytes = value.getBytes("UTF-8");
            buf.put(int2Bytes(valBytes.length));
            buf.put(valBytes);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void appendParam(String key, byte[] stream, ByteBuffer buf) {
        try {
            byte[] keyBytes = key.getBytes("UTF-8");
            buf.put((byte) keyBytes.length);
            buf.put(keyBytes);

            buf.put(int2Bytes(stream.length));
            buf.put(stream);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}

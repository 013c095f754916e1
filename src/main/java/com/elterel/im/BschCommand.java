/*
 * Builds client-to-server binary frames. Each frame starts with a one-byte command code, followed
 * by little-endian fields written through ByteConvert.
 */
package com.elterel.im;

import java.io.UnsupportedEncodingException;

public class BschCommand {
    public static final int C_BEAT = 0x01;

    public static final int C_LOGIN = 0x0b;

    public static final int C_MESSAGE = 0x0c;

    /**
     * 字节转化
     */
    public static byte[] packInt32(int val, byte type) {
        // Layout is [type][val x4], so val 1 with type 0x0b gives 0b 01 00 00 00.
        byte[] data = new byte[5];

        data[0] = type;
        ByteConvert.int2Bytes(val, data, 1);

        return data;
    }

    public static byte[] packInt32(int val1, int val2, byte type) {
        byte[] data = new byte[9];

        data[0] = type;
        ByteConvert.int2Bytes(val1, data, 1);
        ByteConvert.int2Bytes(val2, data, 5);

        return data;
    }

    public static byte[] packBeat() {
        byte[] data = new byte[1];

        data[0] = C_BEAT;

        return data;
    }

    public static byte[] packLogin(String ticket, int checkSum) {
        // Layout is [C_LOGIN][checkSum x4][len x1][ticket]. The length and copy count use
        // ticket.length() in chars while copying from getBytes(), so they agree only for
        // single-byte characters.
        byte[] data = new byte[1 + 4 + 1 + ticket.length()];

        data[0] = C_LOGIN;
        ByteConvert.int2Bytes(checkSum, data, 1);

        // Cast to one byte, so a 300-character ticket would be written as 44.
        byte length = (byte) ticket.length();
        data[5] = length;

        System.arraycopy(ticket.getBytes(), 0, data, 6, ticket.length());

        return data;
    }

    public static byte[] packMessage(String content, int toId, byte recvreType,
                                     int localMsgId) {
        byte[] utf8data = null;
        try {
            utf8data = content.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        int length = 0;
        if (content != null) {
            length = utf8data.length;
        }
        // The body is capped at 4000 UTF-8 bytes, so a 5000-byte message sends only its first 4000
        // bytes. The cap can split a multi-byte character.
        if (length > 4000) {
            length = 4000;
        }
        // Header is [C_MESSAGE][toId x4][recvreType x1][localMsgId x4][len x2], which is 12 bytes,
        // then the body.
        byte[] data = new byte[1 + 4 + 1 + 4 + 2 + length];

        data[0] = C_MESSAGE;
        ByteConvert.int2Bytes(toId, data, 1);
        data[5] = recvreType;
        ByteConvert.int2Bytes(localMsgId, data, 6);
        // The cap guarantees the length fits in a short.
        ByteConvert.short2Bytes((short) length, data, 10);
        System.arraycopy(utf8data, 0, data, 12, length);

        return data;
    }
}

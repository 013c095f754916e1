/*
 * Decodes server-to-client frames. The N_ constants are the first-byte codes that
 * BschWsClient.procWbMessage switches on. The error codes are values carried by an N_ERR_CODE
 * frame. Each parse method takes the buffer and the offset of the code byte, skips that byte and
 * reads little-endian fields through ByteConvert. Results come back as return values or through
 * KOutParam holders.
 */
package com.elterel.im;

public class BschNotify {
    public static final byte N_BEAT = 0x01;

    public static final byte N_NOTIFY_PKG = 0x0b;

    public static final byte N_SVR_VERDION = 0x0c;

    public static final byte N_CHECKSUM = 0x0d;

    public static final byte N_ERR_CODE = 0x0e;

    public static final byte N_LOGIN_ELSE_WHERE = 0x0f;

    public static final byte N_MESSAGE = 0x10;

    public static final byte N_MESSAGE_SEND_SUCC = 0x11;

    public static final byte N_MESSAGE_SEND_FAILED = 0x12;

    public static final byte N_APP_TODO_COUNT = 0x13;

    public static final byte N_CLEAR_APP_TODO_COUNT = 0x14;

    public static final byte N_LOGIN_VALIDATE = 0x15;

    public static final byte N_APP_TODO_COUNT_V2 = 0x16;

    public static final int BschErrorCodeSucc = 0;

    /**
     * procErrorCode treats only this value as success; any other code, including
     * BschErrorCodeSucc, closes the connection.
     */
    public static final int BschErrorLoginSucc = 10000;

    public static final int BschErrorLoginParse = 10001;

    public static final int BschErrorLoginCheckSum = 10002;

    public static final int BschErrorLoginTicket = 10003;

    public static final int BschErrorLoginAutho = 10004;

    public static final int BschErrorLoginNotFound = 10005;

    private static int parseInt32(byte[] data, int start) {
        return ByteConvert.bytes2Int(data, start);
    }

    /**
     * Reads two consecutive int32 values, at start and start+4, into val[0] and val[1].
     */
    private static void parseInt32(byte[] data, int start, int[] val) {
        int pos = start;
        val[0] = parseInt32(data, pos);
        pos += 4;
        val[1] = parseInt32(data, pos);
    }

    public static int parseSvrVersion(byte[] data, int start) {
        return parseInt32(data, start + 1);
    }

    public static int parseCheckSum(byte[] data, int start) {
        return parseInt32(data, start + 1);
    }

    public static int parseErrorCode(byte[] data, int start) {
        return parseInt32(data, start + 1);
    }

    public static boolean parseMessage(byte[] data, int start,
                                       KOutParam<Integer> type, KOutParam<Long> time,
                                       KOutParam<String> content) {
        // Layout is [code][type x4][time x8][len x2][UTF-8 body]. Type is read at start+1, time at
        // start+5, the length at start+13 and the body from start+15.
        int pos = start + 1;
        type.set(ByteConvert.bytes2Int(data, pos));
        pos += 4;
        time.set(ByteConvert.bytes2Long(data, pos));
        pos += 8;

        // & 0xFFFF turns the signed short into 0..65535, so bytes FF FF mean 65535 rather than -1.
        int len = ByteConvert.bytes2Short(data, pos) & 0xFFFF;
        pos += 2;

        try {
            // If len runs past the array, the String constructor throws and false is returned, so
            // the caller drops the message.
            content.set(new String(data, pos, len, "utf-8"));
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    public static void parseMessageSendSucc(byte[] data, int start,
                                            KOutParam<Integer> localMsgId, KOutParam<Integer> svrMsgId) {
        int[] val = new int[2];
        // localMsgId is at start+1 and svrMsgId at start+5.
        parseInt32(data, start + 1, val);

        localMsgId.set(val[0]);
        svrMsgId.set(val[1]);
    }

    public static int parseMessageSendFailed(byte[] data, int start) {
        int pos = start + 1;

        return parseInt32(data, pos);
    }

    public static boolean parseAppMsgCount(byte[] data, int start,
                                           KOutParam<String> msg) {
        int pos = start + 1;

        try {
            // The length read sits inside the try, so a frame too short for it also returns false.
            int len = ByteConvert.bytes2Short(data, pos) & 0xFFFF;
            pos += 2;
            msg.set(new String(data, pos, len, "utf-8"));
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * Returns null on any decoding failure; the caller ignores null or empty tickets.
     */
    public static String parseLoginValidate(byte[] data, int start) {
        int pos = start + 1;

        String mTicket;
        try {
            int len = ByteConvert.bytes2Short(data, pos) & 0xFFFF;
            pos += 2;
            mTicket = new String(data, pos, len, "utf-8");
        } catch (Exception e) {
            return null;
        }

        return mTicket;
    }
}

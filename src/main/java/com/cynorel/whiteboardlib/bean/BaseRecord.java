/*
 * Serializes a timed drawing event into a little-endian byte record: one type byte, taken from the
 * constants below, followed by a 4-byte float time.
 */
package com.cynorel.whiteboardlib.bean;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class BaseRecord {
    public static final byte RECORD_POINT = 0;
    public static final byte RECORD_COLOR = 1;
    public static final byte RECORD_WIDTH = 2;
    public static final byte RECORD_ERASER = 3;
    public static final byte RECORD_PIC = 4;
    public static final byte RECORD_CLEAR = 5;
    public static final byte RECORD_NEXT_PAGE = 6;
    public static final byte RECORD_PREVIOUS_PAGE = 7;


    private byte type;
    private float time;

    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public float getTime() {
        return time;
    }


    public void setTime(float time) {
        this.time = time;
    }


    public ByteBuffer toByteBuffer() {
        // 5 bytes: 1 for the type plus 4 for the float time.
        ByteBuffer byteBuffer = ByteBuffer.allocate(5);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.put(getType());
        byteBuffer.putFloat(getTime());

        ((Buffer) byteBuffer).flip();
        // The buffer was flipped just above, so its position is 0 and its limit 5, ready to be
        // read or written out.
        return byteBuffer;
    }


}

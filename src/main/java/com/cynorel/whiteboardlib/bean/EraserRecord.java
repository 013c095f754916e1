/*
 * Extends the base record's 5-byte type-and-time header with an eraser open-or-close flag byte and
 * a width byte.
 */
package com.cynorel.whiteboardlib.bean;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class EraserRecord extends BaseRecord {
    private byte openOrClose;
    private byte width;

    public byte getOpenOrClose() {
        return openOrClose;
    }

    public void setOpenOrClose(byte openOrClose) {
        this.openOrClose = openOrClose;
    }

    public byte getWidth() {
        return width;
    }

    public void setWidth(byte width) {
        this.width = width;
    }

    @Override
    public ByteBuffer toByteBuffer() {
        // 7 bytes: type (1), time (4), open-or-close (1), width (1), written in that order.
        ByteBuffer byteBuffer = ByteBuffer.allocate(7);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.put(getType());
        byteBuffer.putFloat(getTime());
        byteBuffer.put(getOpenOrClose());
        byteBuffer.put(getWidth());

        ((Buffer) byteBuffer).flip();
        // Returned flipped, with limit 7, so reading starts at the type byte.
        return byteBuffer;
    }
}

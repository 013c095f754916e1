/*
 * Extends the base record's type-and-time header with a single width byte.
 */
package com.cynorel.whiteboardlib.bean;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class WidthRecord extends BaseRecord {
    private byte width;

    public byte getWidth() {
        return width;
    }

    public void setWidth(byte width) {
        this.width = width;
    }

    @Override
    public ByteBuffer toByteBuffer() {
        // 6 bytes: type (1), float time (4), width (1), little-endian.
        ByteBuffer byteBuffer = ByteBuffer.allocate(6);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.put(getType());
        byteBuffer.putFloat(getTime());
        byteBuffer.put(getWidth());

        ((Buffer) byteBuffer).flip();
        // Returned flipped, with limit 6, ready for reading from the start.
        return byteBuffer;
    }
}

package com.cynorel.whiteboardlib.bean;

import cn.renrador.pen.utils.ServerDevicePoint;

/**
 * One pen sample of the writing board, turned into the board-independent form that the
 * whiteboard draws and records: x and y as fractions (0..1) of the board's width and height as
 * the page is held, and the pressure as a fraction of full pressure (0 means the pen is up).
 * The board reports positions in its own units along its long side (x) and short side (y); held
 * upright (portrait) the page's x runs along the board's y and its y runs back along the board's x.
 */
public class PointBean {

    private final float recordX;
    private final float recordY;
    private final float pressure;

    /**
     * @param boardWidth  board width in board units as the page is held (portrait: the short side)
     * @param boardHeight board height in board units as the page is held
     */
    public PointBean(int x, int y, int pressure, float boardWidth, float boardHeight, boolean isHorizontal) {
        if (isHorizontal) {
            recordX = x / boardWidth;
            recordY = y / boardHeight;
        } else {
            recordX = y / boardWidth;
            recordY = (boardHeight - x) / boardHeight;
        }
        this.pressure = ServerDevicePoint.getPressure((short) pressure);
    }

    public float getRecordX() {
        return recordX;
    }

    public float getRecordY() {
        return recordY;
    }

    public float getPressure() {
        return pressure;
    }
}

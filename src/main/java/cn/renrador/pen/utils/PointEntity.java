package cn.renrador.pen.utils;

/**
 * One point of a stroke as the cloud client keeps it before sending: position in board units,
 * the line width and the pen speed at that point. A point at (0,0) marks the end of a stroke.
 */
public class PointEntity {
    private float x;
    private float y;
    private float width;
    private float speed;

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }
}

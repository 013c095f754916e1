/*
 * Rebuilds a three-point path from the current bounds on each draw, with the base along one edge
 * and the tip at the middle of the opposite edge. Alpha and colour filter are applied to the paint
 * and trigger a redraw. getOpacity reports TRANSLUCENT because the area outside the triangle, and
 * its anti-aliased edges, are not opaque.
 */
package com.elterel.modules.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A filled triangle over the whole bounds, pointing in one direction (the arrow of a popup).
 */
public class TriangleDrawable extends Drawable {
    /**
     * The four values only need to differ; any other value is drawn as TOP.
     */
    public static final int TOP = 12;
    public static final int BOTTOM = 13;
    public static final int LEFT = 14;
    public static final int RIGHT = 15;

    private final int mArrowDirection;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One path is reused and reset on every draw, so drawing allocates nothing.
     */
    private final Path mPath = new Path();

    /**
     * @param arrowDirection TOP, BOTTOM, LEFT or RIGHT: where the tip points
     * @param bgColor        fill colour
     */
    public TriangleDrawable(int arrowDirection, int bgColor) {
        mArrowDirection = arrowDirection;
        mPaint.setColor(bgColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        mPath.reset();
        switch (mArrowDirection) {
            case BOTTOM:
                mPath.moveTo(b.left, b.top);
                mPath.lineTo(b.right, b.top);
                // With bounds (0,0,20,10) the points are (0,0), (20,0) and (10,10): a full-width
                // base on top and the tip at the bottom.
                mPath.lineTo(b.centerX(), b.bottom);
                break;
            case LEFT:
                mPath.moveTo(b.right, b.top);
                mPath.lineTo(b.right, b.bottom);
                mPath.lineTo(b.left, b.centerY());
                break;
            case RIGHT:
                mPath.moveTo(b.left, b.top);
                mPath.lineTo(b.left, b.bottom);
                mPath.lineTo(b.right, b.centerY());
                break;
            case TOP:
            // An unknown direction falls through to the upward triangle.
            default:
                mPath.moveTo(b.left, b.bottom);
                mPath.lineTo(b.right, b.bottom);
                mPath.lineTo(b.centerX(), b.top);
                break;
        }
        // Closing joins the tip back to the first point so the outline is a full triangle.
        mPath.close();
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        // invalidateSelf asks the host view to redraw with the new alpha.
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Corners outside the triangle stay transparent, so the drawable can never be opaque.
        return PixelFormat.TRANSLUCENT;
    }
}

// Stand-in for AnimatedPieView (com.razerdp.widget.animatedpieview.AnimatedPieViewConfig): the
// slices and how the AnimatedPieView draws them.
package com.razerdp.widget.animatedpieview;

import android.graphics.Paint;

import com.razerdp.widget.animatedpieview.data.SimplePieInfo;

import java.util.ArrayList;
import java.util.List;

public class AnimatedPieViewConfig {

    private final List<SimplePieInfo> mDatas = new ArrayList<>();
    /** Degrees, clockwise from three o'clock. */
    private float mStartAngle = -90;
    private long mDuration = 3000;
    /** Pixels of the ring. */
    private int mStrokeWidth = 80;
    private boolean mDrawText;
    private boolean mCanTouch = true;
    private Paint.Cap mStrokePaintCap = Paint.Cap.BUTT;

    public AnimatedPieViewConfig setStartAngle(float startAngle) {
        mStartAngle = startAngle;
        return this;
    }

    public AnimatedPieViewConfig addData(SimplePieInfo info) {
        mDatas.add(info);
        return this;
    }

    public AnimatedPieViewConfig setDuration(long duration) {
        mDuration = duration;
        return this;
    }

    public AnimatedPieViewConfig setStrokeWidth(int strokeWidth) {
        mStrokeWidth = strokeWidth;
        return this;
    }

    public AnimatedPieViewConfig setDrawText(boolean drawText) {
        mDrawText = drawText;
        return this;
    }

    /**
     * The flag is stored but never read, so the view in this stub ignores touch, while
     * AnimatedPieView lets a touch pick a slice when it is set.
     */
    public AnimatedPieViewConfig setCanTouch(boolean canTouch) {
        mCanTouch = canTouch;
        return this;
    }

    public AnimatedPieViewConfig setStrokePaintCap(Paint.Cap cap) {
        mStrokePaintCap = cap;
        return this;
    }

    List<SimplePieInfo> getDatas() {
        return mDatas;
    }

    float getStartAngle() {
        return mStartAngle;
    }

    long getDuration() {
        return mDuration;
    }

    int getStrokeWidth() {
        return mStrokeWidth;
    }

    boolean isDrawText() {
        return mDrawText;
    }

    Paint.Cap getStrokePaintCap() {
        return mStrokePaintCap;
    }
}

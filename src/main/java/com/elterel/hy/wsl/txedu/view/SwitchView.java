/*
 * Draws a switch from the opened flag. A click toggles it through setOpened, which redraws, and
 * onDraw paints the track and thumb from the view's current size.
 */
package com.elterel.hy.wsl.txedu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch: a rounded track with a round thumb, green and thumb right when opened; a tap
 * toggles it.
 */
public class SwitchView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean opened;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> setOpened(!opened));
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 50×30 dp unless the parent fixes the size; under an AT_MOST limit resolveSize
        // takes the smaller value, so 50 dp within a 40 dp limit gives 40 dp.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec), resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        // The track's ends are half-circles of radius h/2; the thumb is 2 px smaller and centred
        // one radius in from the left or right end.
        float radius = h / 2f;
        track.set(0, 0, getWidth(), h);
        paint.setColor(opened ? Color.rgb(0x4c, 0xd9, 0x64) : Color.rgb(0xe5, 0xe5, 0xe5));
        canvas.drawRoundRect(track, radius, radius, paint);
        paint.setColor(Color.WHITE);
        float cx = opened ? getWidth() - radius : radius;
        canvas.drawCircle(cx, radius, radius - 2, paint);
    }
}

// Stand-in for AnimatedPieView (com.razerdp.widget.animatedpieview.AnimatedPieView): draws the
// config's slices as a ring, each taking its share of the total, swept in over the duration by
// start(); with drawText each slice's percentage is written at its middle.
package com.razerdp.widget.animatedpieview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.razerdp.widget.animatedpieview.data.SimplePieInfo;

import java.util.Locale;

public class AnimatedPieView extends View {

    private AnimatedPieViewConfig mConfig = new AnimatedPieViewConfig();
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private float mProgress = 1f;
    private ValueAnimator mAnimator;

    public AnimatedPieView(Context context) {
        this(context, null);
    }

    public AnimatedPieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mTextPaint.setColor(Color.DKGRAY);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void applyConfig(AnimatedPieViewConfig config) {
        mConfig = config == null ? new AnimatedPieViewConfig() : config;
        invalidate();
    }

    /** Sweeps the slices in from the start angle over the config's duration. */
    public void start() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(Math.max(0, mConfig.getDuration()));
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mProgress = 0f;
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        double total = 0;
        for (SimplePieInfo info : mConfig.getDatas()) {
            total += Math.max(0, info.getValue());
        }
        if (total <= 0) {
            return;
        }
        float stroke = mConfig.getStrokeWidth();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(width, height) - stroke;
        if (size <= 0) {
            return;
        }
        float left = getPaddingLeft() + (width - size) / 2;
        float top = getPaddingTop() + (height - size) / 2;
        mBounds.set(left, top, left + size, top + size);
        mArcPaint.setStrokeWidth(stroke);
        mArcPaint.setStrokeCap(mConfig.getStrokePaintCap());

        float angle = mConfig.getStartAngle();
        float left360 = 360f * mProgress;
        for (SimplePieInfo info : mConfig.getDatas()) {
            float sweep = (float) (360.0 * Math.max(0, info.getValue()) / total);
            float drawn = Math.min(sweep, left360);
            if (drawn > 0) {
                mArcPaint.setColor(info.getColor());
                canvas.drawArc(mBounds, angle, drawn, false, mArcPaint);
                // With drawText this stub writes each slice's percentage on the ring, while
                // AnimatedPieView writes the slice's description beside it.
                if (mConfig.isDrawText() && drawn == sweep) {
                    double middle = Math.toRadians(angle + sweep / 2);
                    float radius = size / 2;
                    canvas.drawText(String.format(Locale.US, "%.1f%%", 100.0 * info.getValue() / total),
                            mBounds.centerX() + (float) (radius * Math.cos(middle)),
                            mBounds.centerY() + (float) (radius * Math.sin(middle)), mTextPaint);
                }
            }
            left360 -= drawn;
            angle += sweep;
        }
    }
}

/*
 * Draws a shrinking white ring and a skip label over a dim disc, driven by a ValueAnimator that
 * moves progress from 0 to 1 linearly over DURATION. The animator's end and a tap both lead to
 * end(), whose ended flag lets the listener fire at most once per start(). onDetachedFromWindow
 * sets the flag before cancelling, so a removed view does not call the listener.
 */
package com.elterel.hy.wsl.txedu.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Round countdown on the start screen: start() runs a ring down over three seconds with "跳过"
 * (skip) in the middle; when the ring is done, or the view is tapped, the anim-end listener runs
 * once.
 */
public class CountdownView extends View {
    private static final long DURATION = 3000;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private float progress;
    /**
     * Guards end(): it is set before animator.cancel(), which itself fires onAnimationEnd and
     * re-enters end().
     */
    private boolean ended;
    private ValueAnimator animator;
    private OnAnimEndListener listener;

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A tap before start(), while the animator is still null, still reaches the listener,
        // because ended starts false.
        setOnClickListener(v -> end());
    }

    public void setOnAnimEndListener(OnAnimEndListener listener) {
        this.listener = listener;
    }

    public void start() {
        ended = false;
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(DURATION);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                end();
            }
        });
        animator.start();
    }

    private void end() {
        if (ended) {
            return;
        }
        ended = true;
        if (animator != null) {
            animator.cancel();
        }
        if (listener != null) {
            listener.onAnimEnd();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            // The flag comes first because cancel() calls onAnimationEnd, which would otherwise
            // run end() and the listener.
            ended = true;
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a fifteenth of the width and the ring is inset by one stroke: a 150 px
        // square gets stroke 10, radius 75 and a ring radius of 65.
        float stroke = getWidth() / 15f;
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.argb(0x80, 0, 0, 0));
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.WHITE);
        ring.set(getWidth() / 2f - radius + stroke, getHeight() / 2f - radius + stroke,
                getWidth() / 2f + radius - stroke, getHeight() / 2f + radius - stroke);
        // The sweep starts at twelve o'clock and shrinks as progress rises: at progress 0.25 it
        // covers 270 degrees.
        canvas.drawArc(ring, -90, 360 * (1 - progress), false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(radius * 0.6f);
        paint.setTextAlign(Paint.Align.CENTER);
        // Ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // and centres the glyphs vertically.
        canvas.drawText("跳过", getWidth() / 2f, getHeight() / 2f - (paint.descent() + paint.ascent()) / 2, paint);
    }

    public interface OnAnimEndListener {
        void onAnimEnd();
    }
}

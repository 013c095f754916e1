/*
 * Draws a scrolling one-hour time axis centred on mPlayMillis and lets the user drag it. onDraw
 * maps every time to an x offset from the centre with millisToX, so the recorded bands and
 * ten-minute ticks move whenever mPlayMillis changes, while the background and centre line stay
 * fixed. Touch moves rewrite mPlayMillis directly and set mDragging, which blocks setPlayCalendar
 * until the finger lifts; the final time is reported on up or cancel. setTimeShaftItems also moves
 * the play time to the first item's start.
 */
package com.elterel.modules.widget.timeshaftbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A time axis for playing back recordings: the time under the red middle line is the play time,
 * the width of the bar shows one hour, recorded stretches are drawn as coloured bands. Dragging
 * the axis picks another time; on release the listener hears it (to seek the player). The play
 * time follows the player (setPlayCalendar) once setRefereshPlayTimeWithPlayer was called, except
 * while the user drags.
 */
public class TimerShaftBar extends View {
    /**
     * One hour spans the view width, and ticks fall every ten minutes.
     */
    private static final long VISIBLE_MILLIS = 60 * 60 * 1000L;
    private static final long TICK_MILLIS = 10 * 60 * 1000L;

    public interface TimerShaftBarListener {
        /** The user let go of the axis at this time. */
        void onTimerShaftBarPosChanged(Calendar calendar);

        /** The user touched the axis. */
        void onTimerShaftBarDown();
    }

    public interface DragListener {
        void onDown();
    }

    private final Paint mBgPaint = new Paint();
    private final Paint mRegionPaint = new Paint();
    private final Paint mTickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCenterPaint = new Paint();
    private final float mDensity;

    private List<TimerShaftRegionItem> mItems = new ArrayList<>();
    /**
     * Time at the centre line, in epoch milliseconds; it starts at construction time until items,
     * the player or a drag move it.
     */
    private long mPlayMillis = System.currentTimeMillis();
    /**
     * Stays false until setRefereshPlayTimeWithPlayer, and no call here turns it off again.
     */
    private boolean mRefreshWithPlayer;
    private boolean mDragging;
    private float mLastX;
    private TimerShaftBarListener mListener;
    private DragListener mDragListener;

    public TimerShaftBar(Context context) {
        this(context, null);
    }

    public TimerShaftBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mBgPaint.setColor(Color.parseColor("#333333"));
        mTickPaint.setColor(Color.WHITE);
        mTickPaint.setTextSize(10 * mDensity);
        mTickPaint.setStrokeWidth(mDensity);
        mCenterPaint.setColor(Color.RED);
        mCenterPaint.setStrokeWidth(2 * mDensity);
    }

    public void setTimerShaftLayoutListener(TimerShaftBarListener listener) {
        mListener = listener;
    }

    public void setDragListener(DragListener listener) {
        mDragListener = listener;
    }

    /**
     * From now on the play time follows setPlayCalendar.
     */
    public void setRefereshPlayTimeWithPlayer() {
        mRefreshWithPlayer = true;
    }

    /**
     * The player's current time; ignored while the user drags or before
     * setRefereshPlayTimeWithPlayer.
     */
    public void setPlayCalendar(Calendar calendar) {
        if (mRefreshWithPlayer && !mDragging && calendar != null) {
            mPlayMillis = calendar.getTimeInMillis();
            invalidate();
        }
    }

    /**
     * The recorded stretches; the play time moves to the start of the first one.
     */
    public void setTimeShaftItems(List<TimerShaftRegionItem> items) {
        // The list is copied, so later changes to the caller's list do not show until the next
        // call.
        mItems = items == null ? new ArrayList<TimerShaftRegionItem>() : new ArrayList<>(items);
        if (!mItems.isEmpty() && mItems.get(0).getStartTime() != null) {
            mPlayMillis = mItems.get(0).getStartTime().getTimeInMillis();
        }
        invalidate();
    }

    private float millisToX(long millis) {
        // Centre plus the time offset scaled to pixels. Example: with width 720, a time 15 minutes
        // after the play time gives 360 + 900000 * 720 / 3600000 = 540.
        return getWidth() / 2f + (millis - mPlayMillis) * getWidth() / (float) VISIBLE_MILLIS;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        canvas.drawRect(0, 0, w, h, mBgPaint);
        if (w == 0) {
            return;
        }
        for (TimerShaftRegionItem item : mItems) {
            if (item.getStartTime() == null || item.getEndTime() == null) {
                continue;
            }
            mRegionPaint.setColor(item.getRecType() == 1 ? Color.parseColor("#2FDFBD") : Color.parseColor("#4A90E2"));
            // Bands are clipped to the view and skipped when no part of them is visible; they fill
            // the lower two thirds, below the tick area. Record type 1 gets one colour, every
            // other type the second.
            float left = Math.max(0, millisToX(item.getStartTime().getTimeInMillis()));
            float right = Math.min(w, millisToX(item.getEndTime().getTimeInMillis()));
            if (right > left) {
                canvas.drawRect(left, h / 3f, right, h, mRegionPaint);
            }
        }
        long half = VISIBLE_MILLIS / 2;
        Calendar tick = Calendar.getInstance();
        tick.setTimeInMillis(mPlayMillis - half);
        tick.set(Calendar.SECOND, 0);
        tick.set(Calendar.MILLISECOND, 0);
        // The first tick rounds down to ten minutes. Example: play time 10:47:30 gives a start of
        // 10:17:30, cleared to 10:17 and floored to 10:10; ticks then run up to 11:10, the last
        // one not past 11:17:30.
        tick.set(Calendar.MINUTE, tick.get(Calendar.MINUTE) / 10 * 10);
        while (tick.getTimeInMillis() <= mPlayMillis + half) {
            float x = millisToX(tick.getTimeInMillis());
            boolean hour = tick.get(Calendar.MINUTE) == 0;
            // Full hours get a tick a third of the height long, other ticks a sixth; only :00 and
            // :30 get an HH:mm label, placed just right of the tick and just below the hour tick
            // length.
            canvas.drawLine(x, 0, x, hour ? h / 3f : h / 6f, mTickPaint);
            if (hour || tick.get(Calendar.MINUTE) == 30) {
                String label = String.format(Locale.ROOT, "%02d:%02d", tick.get(Calendar.HOUR_OF_DAY), tick.get(Calendar.MINUTE));
                canvas.drawText(label, x + 2 * mDensity, h / 3f + mTickPaint.getTextSize(), mTickPaint);
            }
            tick.add(Calendar.MILLISECOND, (int) TICK_MILLIS);
        }
        // Drawn last, so the centre line stays on top of bands and ticks.
        canvas.drawLine(w / 2f, 0, w / 2f, h, mCenterPaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Set before the listeners run, so player updates that arrive during the drag are
                // ignored.
                mDragging = true;
                mLastX = event.getX();
                if (mListener != null) {
                    mListener.onTimerShaftBarDown();
                }
                if (mDragListener != null) {
                    mDragListener.onDown();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (getWidth() > 0) {
                    float dx = event.getX() - mLastX;
                    mLastX = event.getX();
                    // Dragging right moves the play time back. Example: with width 720, a 72-pixel
                    // move gives 72 * 3600000 / 720 = 360000 ms, six minutes earlier.
                    mPlayMillis -= (long) (dx * VISIBLE_MILLIS / getWidth());
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancel reports the reached time just as a release does, so the listener seeks
                // even for a cancelled gesture.
                mDragging = false;
                if (mListener != null) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(mPlayMillis);
                    mListener.onTimerShaftBarPosChanged(calendar);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}

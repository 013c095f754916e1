// Stand-in for NCalendar (com.necer.calendar): the day grid shared by MonthCalendar and
// EmuiCalendar. Six weeks of the selected day's month (or only its week when folded), Sunday first,
// each cell drawn by the CalendarPainter (an InnerPainter unless one is set); a tap selects a day, a sideways fling moves a month (a
// week when folded). The selected day is reported once after the view is attached and on each change.
package com.necer.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.necer.entity.NDate;
import com.necer.painter.CalendarPainter;
import com.necer.painter.InnerPainter;
import com.necer.utils.Util;

import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseCalendar extends View {

    private static final LocalDate MIN_DATE = new LocalDate(1901, 1, 1);
    private static final LocalDate MAX_DATE = new LocalDate(2099, 12, 31);
    private static final int MONTH_ROWS = 6;

    private CalendarPainter mPainter;
    private List<String> mPointList = new ArrayList<>();
    private LocalDate mSelected = new LocalDate();
    private boolean mWeekMode;
    private boolean mReported;
    private final GestureDetector mGestureDetector;
    private final Rect mCellRect = new Rect();

    public BaseCalendar(Context context) {
        this(context, null);
    }

    public BaseCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPainter(new InnerPainter(context));
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                LocalDate date = dateAt(e.getX(), e.getY());
                if (date != null && inRange(date)) {
                    select(date, true);
                }
                return true;
            }

            // A fling swaps the shown month or week at once, while in NCalendar the calendar is a
            // ViewPager whose pages slide across.
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) > Math.abs(velocityY)) {
                    boolean next = velocityX < 0;
                    LocalDate date = mWeekMode
                            ? mSelected.plusWeeks(next ? 1 : -1)
                            : mSelected.plusMonths(next ? 1 : -1);
                    select(clamp(date), false);
                } else {
                    onVerticalFling(velocityY < 0);
                }
                return true;
            }
        });
    }

    /** Reports the selected day. */
    abstract void onDateSelected(NDate date, boolean isClick);

    /** An up (true) or down fling on the grid. */
    void onVerticalFling(boolean up) {
    }

    public void setPainter(CalendarPainter painter) {
        mPainter = painter;
        if (painter != null) {
            painter.setPointList(mPointList);
        }
        invalidate();
    }

    /** Marks the days given as "yyyy-MM-dd". */
    public void setPointList(List<String> pointList) {
        mPointList = pointList == null ? new ArrayList<String>() : new ArrayList<>(pointList);
        if (mPainter != null) {
            mPainter.setPointList(mPointList);
        }
        invalidate();
    }

    /** Opens on the day given as "yyyy-MM-dd". */
    public void setInitializeDate(String date) {
        select(clamp(LocalDate.parse(date)), false);
    }

    /** Moves to and selects the day given as "yyyy-MM-dd". */
    public void jumpDate(String date) {
        select(clamp(LocalDate.parse(date)), false);
    }

    boolean isWeekMode() {
        return mWeekMode;
    }

    void setWeekMode(boolean weekMode) {
        if (mWeekMode != weekMode) {
            mWeekMode = weekMode;
            requestLayout();
            invalidate();
        }
    }

    private void select(LocalDate date, boolean isClick) {
        boolean changed = !date.equals(mSelected);
        mSelected = date;
        invalidate();
        if (mReported && (changed || isClick)) {
            onDateSelected(new NDate(mSelected), isClick);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!mReported) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (!mReported) {
                        mReported = true;
                        onDateSelected(new NDate(mSelected), false);
                    }
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? (int) Util.dp2px(getContext(), 350) : MeasureSpec.getSize(widthMeasureSpec);
        int rows = mWeekMode ? 1 : MONTH_ROWS;
        int height = rows * (int) Util.dp2px(getContext(), 52);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY && !mWeekMode) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LocalDate today = new LocalDate();
        int rows = rows();
        LocalDate first = firstShown();
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < 7; column++) {
                LocalDate date = first.plusDays(row * 7 + column);
                cellRect(row, column, rows);
                NDate nDate = new NDate(date);
                if (!inRange(date)) {
                    mPainter.onDrawDisableDate(canvas, mCellRect, nDate);
                } else if (!mWeekMode && date.getMonthOfYear() != mSelected.getMonthOfYear()) {
                    mPainter.onDrawNotCurrentMonth(canvas, mCellRect, nDate);
                } else if (date.equals(today)) {
                    mPainter.onDrawToday(canvas, mCellRect, nDate, date.equals(mSelected));
                } else {
                    mPainter.onDrawCurrentMonthOrWeek(canvas, mCellRect, nDate, date.equals(mSelected));
                }
            }
        }
    }

    private int rows() {
        return mWeekMode ? 1 : MONTH_ROWS;
    }

    /** The Sunday that starts the grid. */
    private LocalDate firstShown() {
        LocalDate base = mWeekMode ? mSelected : mSelected.withDayOfMonth(1);
        return base.minusDays(base.getDayOfWeek() % 7);
    }

    private void cellRect(int row, int column, int rows) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        int left = getPaddingLeft() + width * column / 7;
        int top = getPaddingTop() + height * row / rows;
        mCellRect.set(left, top, getPaddingLeft() + width * (column + 1) / 7,
                getPaddingTop() + height * (row + 1) / rows);
    }

    private LocalDate dateAt(float x, float y) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return null;
        }
        int column = (int) ((x - getPaddingLeft()) * 7 / width);
        int row = (int) ((y - getPaddingTop()) * rows() / height);
        if (column < 0 || column > 6 || row < 0 || row >= rows()) {
            return null;
        }
        return firstShown().plusDays(row * 7 + column);
    }

    private static boolean inRange(LocalDate date) {
        return !date.isBefore(MIN_DATE) && !date.isAfter(MAX_DATE);
    }

    private static LocalDate clamp(LocalDate date) {
        if (date.isBefore(MIN_DATE)) {
            return MIN_DATE;
        }
        return date.isAfter(MAX_DATE) ? MAX_DATE : date;
    }
}

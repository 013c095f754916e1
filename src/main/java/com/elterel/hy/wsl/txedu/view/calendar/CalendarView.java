/*
 * Maps each of the 42 cells to a date by counting from the 1st of the shown month, set back by
 * that day's weekday, so the first row begins on the Sunday on or before the 1st. onDraw and
 * onTouchEvent both go through dayAt and stateOf, so what is drawn and what a tap reports come
 * from the same cell arithmetic. The grid reads only the year and month of mShowDate; selectedDay
 * is a day number in that month, or 0 for none. Cell size comes from onSizeChanged, and until it
 * runs no tap is reported.
 */
package com.elterel.hy.wsl.txedu.view.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.elterel.hy.wsl.txedu.bean.CustomDate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * One month as a grid of 6 weeks by 7 days (Sunday first), with the days of the months before and
 * after greyed, today in colour, the selected day circled and a dot under days that have entries
 * (setHasDataDate). A tap on a day reports it through clickDate; a tap on a day of the month
 * before or after also through clickDatePosition with its State, a tap in this month through
 * clickPosition with the row.
 */
public class CalendarView extends View {
    /**
     * Six weeks fit any month: at most 6 leading days plus 31 days make 37 cells, within 42.
     */
    private static final int ROWS = 6;
    private static final int COLUMNS = 7;

    /**
     * TODAY and CLICK_DAY go only to days of the shown month, and CLICK_DAY wins when the selected
     * day is today.
     */
    public enum State {
        CURRENT_MONTH_DAY, PAST_MONTH_DAY, NEXT_MONTH_DAY, TODAY, CLICK_DAY
    }

    /**
     * init runs from the constructor with today's date, changeDate when showMonth moves to another
     * month, and onMesureCellHeight on each size change with the height cut to an int.
     */
    public interface OnCellCallBack {
        void changeDate(CustomDate date);

        void clickDate(CustomDate date);

        void clickDatePosition(CustomDate date, State state);

        void clickPosition(int position);

        void init(CustomDate date);

        void onMesureCellHeight(int cellHeight);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OnCellCallBack callBack;
    /**
     * Read once when the view is made; both the starting month and TODAY come from it.
     */
    private final Calendar today = Calendar.getInstance();
    private CustomDate mShowDate;
    /**
     * Day of the shown month, 0 when none is selected (no day is 0).
     */
    private int selectedDay;
    private List<CustomDate> hasDataDates = new ArrayList<>();
    private float cellWidth;
    private float cellHeight;
    private float downX;
    private float downY;

    public CalendarView(Context context, int style, OnCellCallBack callBack) {
        super(context);
        this.callBack = callBack;
        // Calendar counts months from 0 and CustomDate from 1, hence the +1 here and the matching
        // -1 and +1 further down.
        mShowDate = new CustomDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
        selectedDay = today.get(Calendar.DAY_OF_MONTH);
        // Called inside the constructor, before the view is laid out or attached.
        callBack.init(mShowDate);
    }

    public CustomDate getmShowDate() {
        return mShowDate;
    }

    /**
     * Shows the month monthOffset months away from this month (MonthPager sets it per page).
     */
    public void showMonth(int monthOffset) {
        // In March, offset -2 gives January and offset 10 gives January of the next year, as
        // Calendar.add rolls the year over.
        Calendar month = Calendar.getInstance();
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.add(Calendar.MONTH, monthOffset);
        int year = month.get(Calendar.YEAR);
        int monthOfYear = month.get(Calendar.MONTH) + 1;
        // MonthPager calls this for three views on every page change; a call for the month already
        // shown changes nothing, while a real change clears the selection and the dot dates.
        if (year != mShowDate.getYear() || monthOfYear != mShowDate.getMonth()) {
            mShowDate = new CustomDate(year, monthOfYear, 1);
            selectedDay = 0;
            hasDataDates = new ArrayList<>();
            callBack.changeDate(mShowDate);
            invalidate();
        }
    }

    /**
     * Circles the given day when it lies in the month shown.
     */
    public void setSelect(CustomDate date) {
        // A date in another month is ignored and the current selection stays.
        if (date.getYear() == mShowDate.getYear() && date.getMonth() == mShowDate.getMonth()) {
            selectedDay = date.getDay();
            invalidate();
        }
    }

    public void setHasDataDate(List<CustomDate> dates) {
        // The list is kept, not copied; hasData scans it for each cell on every draw.
        hasDataDates = dates;
        invalidate();
    }

    private Calendar firstDay() {
        Calendar first = Calendar.getInstance();
        // clear() zeroes the time fields, so the day arithmetic in dayAt starts from midnight of
        // the 1st.
        first.clear();
        first.set(mShowDate.getYear(), mShowDate.getMonth() - 1, 1);
        return first;
    }

    /**
     * The date in a cell; leading cells belong to the month before, trailing ones to the next.
     */
    private Calendar dayAt(int row, int column) {
        Calendar day = firstDay();
        // If the 1st falls on a Wednesday (DAY_OF_WEEK 4), the shift is 3: cell (0,0) is three
        // days before the 1st, (0,3) is the 1st and (1,0) is the 5th.
        day.add(Calendar.DAY_OF_MONTH, row * COLUMNS + column - (day.get(Calendar.DAY_OF_WEEK) - 1));
        return day;
    }

    private State stateOf(Calendar day) {
        // Year times 12 plus the zero-based month gives one number per month, so the last month of
        // one year sorts before the first of the next.
        int shown = mShowDate.getYear() * 12 + mShowDate.getMonth() - 1;
        int month = day.get(Calendar.YEAR) * 12 + day.get(Calendar.MONTH);
        if (month < shown) {
            return State.PAST_MONTH_DAY;
        }
        if (month > shown) {
            return State.NEXT_MONTH_DAY;
        }
        // Checked only after the month tests, so a neighbouring month's day with the same number
        // is never marked selected.
        if (day.get(Calendar.DAY_OF_MONTH) == selectedDay) {
            return State.CLICK_DAY;
        }
        if (day.get(Calendar.YEAR) == today.get(Calendar.YEAR) && day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
            return State.TODAY;
        }
        return State.CURRENT_MONTH_DAY;
    }

    private boolean hasData(Calendar day) {
        // Leading and trailing days of the neighbouring months also get a dot when they are
        // listed.
        for (CustomDate date : hasDataDates) {
            if (date.getYear() == day.get(Calendar.YEAR) && date.getMonth() == day.get(Calendar.MONTH) + 1
                    && date.getDay() == day.get(Calendar.DAY_OF_MONTH)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A 700 by 480 view gives cells 100 wide and 80 high.
        cellWidth = w / (float) COLUMNS;
        cellHeight = h / (float) ROWS;
        callBack.onMesureCellHeight((int) cellHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setTextAlign(Paint.Align.CENTER);
        // Text and circle scale with the shorter cell side: for 100 by 80 cells the text size is
        // about 30.8 and the radius about 33.3.
        paint.setTextSize(Math.min(cellWidth, cellHeight) / 2.6f);
        float radius = Math.min(cellWidth, cellHeight) / 2.4f;
        for (int row = 0; row < ROWS; row++) {
            for (int column = 0; column < COLUMNS; column++) {
                Calendar day = dayAt(row, column);
                State state = stateOf(day);
                float cx = cellWidth * (column + 0.5f);
                float cy = cellHeight * (row + 0.5f);
                int textColor = Color.rgb(0x33, 0x33, 0x33);
                if (state == State.CLICK_DAY) {
                    paint.setColor(Color.rgb(0x2b, 0x8c, 0xe8));
                    // The circle is filled before the number is drawn, so the white number lies on
                    // top of it.
                    canvas.drawCircle(cx, cy, radius, paint);
                    textColor = Color.WHITE;
                } else if (state == State.TODAY) {
                    textColor = Color.rgb(0x2b, 0x8c, 0xe8);
                } else if (state == State.PAST_MONTH_DAY || state == State.NEXT_MONTH_DAY) {
                    textColor = Color.rgb(0xbb, 0xbb, 0xbb);
                }
                paint.setColor(textColor);
                // ascent is negative, so taking away half of descent plus ascent centres the
                // digits on cy.
                canvas.drawText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)), cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
                if (hasData(day)) {
                    paint.setColor(Color.rgb(0xff, 0x98, 0x00));
                    // The dot sits three quarters of the radius below the centre, with a radius
                    // one eighth of the selection circle's.
                    canvas.drawCircle(cx, cy + radius * 0.75f, radius / 8, paint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Claiming DOWN makes the matching UP come here; its point is kept to tell a tap from a
        // drag.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            return true;
        }
        // Only a finger that moved less than half a cell each way counts as a tap; anything else
        // goes on to the default handling.
        if (event.getAction() == MotionEvent.ACTION_UP && cellWidth > 0 && cellHeight > 0
                && Math.abs(event.getX() - downX) < cellWidth / 2 && Math.abs(event.getY() - downY) < cellHeight / 2) {
            // The Math.min calls keep a touch on the right or bottom edge inside the grid, where x
            // / cellWidth can reach 7 or y / cellHeight 6.
            int column = Math.min(COLUMNS - 1, (int) (event.getX() / cellWidth));
            int row = Math.min(ROWS - 1, (int) (event.getY() / cellHeight));
            Calendar day = dayAt(row, column);
            State state = stateOf(day);
            CustomDate date = new CustomDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
            // clickDate fires on every tap, and one of the two calls below follows depending on
            // the day's month.
            callBack.clickDate(date);
            if (state == State.PAST_MONTH_DAY || state == State.NEXT_MONTH_DAY) {
                callBack.clickDatePosition(date, state);
            } else {
                // selectedDay changes only for days of the shown month, because its number would
                // mean another day in a neighbouring month.
                selectedDay = day.get(Calendar.DAY_OF_MONTH);
                callBack.clickPosition(row);
                invalidate();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}

// Stand-in for NCalendar (com.necer.calendar.EmuiCalendar): a calendar on top of the child views
// given in the layout (which share the space below it). Its grid (see BaseCalendar) folds to the
// selected week on an up fling and opens to the month on a down fling; the selected day and the
// fold state go to the OnCalendarChangedListener.
package com.necer.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.necer.entity.NDate;
import com.necer.listener.OnCalendarChangedListener;
import com.necer.painter.CalendarPainter;

import java.util.List;

public class EmuiCalendar extends LinearLayout {

    private final BaseCalendar mCalendar;
    private OnCalendarChangedListener mOnCalendarChangedListener;

    public EmuiCalendar(Context context) {
        this(context, null);
    }

    public EmuiCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mCalendar = new BaseCalendar(context) {
            @Override
            void onDateSelected(NDate date, boolean isClick) {
                if (mOnCalendarChangedListener != null) {
                    mOnCalendarChangedListener.onCalendarDateChanged(date, isClick);
                }
            }

            @Override
            void onVerticalFling(boolean up) {
                if (up != isWeekMode()) {
                    setWeekMode(up);
                    if (mOnCalendarChangedListener != null) {
                        mOnCalendarChangedListener.onCalendarStateChanged(!up);
                    }
                }
            }
        };
        addView(mCalendar, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children that ask for the full height get the space left under the calendar.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = (LayoutParams) child.getLayoutParams();
            if (child != mCalendar && params.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                params.height = 0;
                params.weight = 1;
                child.setLayoutParams(params);
            }
        }
    }

    public void setPainter(CalendarPainter painter) {
        mCalendar.setPainter(painter);
    }

    public void setOnCalendarChangedListener(OnCalendarChangedListener listener) {
        mOnCalendarChangedListener = listener;
    }

    /** Opens on the day given as "yyyy-MM-dd". */
    public void setInitializeDate(String date) {
        mCalendar.setInitializeDate(date);
    }

    /** Moves to and selects the day given as "yyyy-MM-dd". */
    public void jumpDate(String date) {
        mCalendar.jumpDate(date);
    }

    /** Marks the days given as "yyyy-MM-dd". */
    public void setPointList(List<String> pointList) {
        mCalendar.setPointList(pointList);
    }
}

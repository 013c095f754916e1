// Stand-in for NCalendar (com.necer.calendar.MonthCalendar): a month grid (see BaseCalendar) that
// reports the selected day to its OnMonthSelectListener.
package com.necer.calendar;

import android.content.Context;
import android.util.AttributeSet;

import com.necer.entity.NDate;
import com.necer.listener.OnMonthSelectListener;

public class MonthCalendar extends BaseCalendar {

    private OnMonthSelectListener mOnMonthSelectListener;

    public MonthCalendar(Context context) {
        super(context);
    }

    public MonthCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnMonthSelectListener(OnMonthSelectListener listener) {
        mOnMonthSelectListener = listener;
    }

    @Override
    void onDateSelected(NDate date, boolean isClick) {
        if (mOnMonthSelectListener != null) {
            mOnMonthSelectListener.onMonthSelect(date, isClick);
        }
    }
}

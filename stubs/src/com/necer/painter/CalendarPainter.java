// Stand-in for NCalendar (com.necer.painter.CalendarPainter): draws each day cell of the calendar
// views; the calendars hand it the days to mark (mPointList).
package com.necer.painter;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.necer.entity.NDate;

import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.List;

public abstract class CalendarPainter {

    /** The marked days. */
    protected List<LocalDate> mPointList = new ArrayList<>();

    public abstract void onDrawToday(Canvas canvas, Rect rect, NDate nDate, boolean isSelected);

    public abstract void onDrawCurrentMonthOrWeek(Canvas canvas, Rect rect, NDate nDate, boolean isSelected);

    public abstract void onDrawNotCurrentMonth(Canvas canvas, Rect rect, NDate nDate);

    public abstract void onDrawDisableDate(Canvas canvas, Rect rect, NDate nDate);

    /** Marks the days given as "yyyy-MM-dd" (others are skipped). */
    public void setPointList(List<String> dates) {
        List<LocalDate> points = new ArrayList<>();
        if (dates != null) {
            for (String date : dates) {
                if (date == null) {
                    continue;
                }
                try {
                    points.add(LocalDate.parse(date));
                } catch (IllegalArgumentException e) {
                    // not a date
                }
            }
        }
        mPointList = points;
    }
}

// Stand-in for NCalendar (com.necer.painter.InnerPainter): the painter a calendar draws with when
// its caller sets none. Day numbers (other months' days greyed), today in red, the selected day on
// a filled circle, a dot under each marked day.
package com.necer.painter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.necer.entity.NDate;
import com.necer.utils.Util;

public class InnerPainter extends CalendarPainter {

    private static final int TODAY = Color.parseColor("#E03A3A");
    private final Context mContext;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public InnerPainter(Context context) {
        mContext = context;
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(Util.sp2px(context, 16));
    }

    @Override
    public void onDrawToday(Canvas canvas, Rect rect, NDate nDate, boolean isSelected) {
        draw(canvas, rect, nDate, isSelected, TODAY);
    }

    @Override
    public void onDrawCurrentMonthOrWeek(Canvas canvas, Rect rect, NDate nDate, boolean isSelected) {
        draw(canvas, rect, nDate, isSelected, Color.BLACK);
    }

    @Override
    public void onDrawNotCurrentMonth(Canvas canvas, Rect rect, NDate nDate) {
        draw(canvas, rect, nDate, false, Color.GRAY);
    }

    @Override
    public void onDrawDisableDate(Canvas canvas, Rect rect, NDate nDate) {
        draw(canvas, rect, nDate, false, Color.LTGRAY);
    }

    /**
     * Only the day number, the selection circle and the dot are drawn here, while NCalendar's
     * InnerPainter also writes a lunar line under the number.
     */
    private void draw(Canvas canvas, Rect rect, NDate nDate, boolean isSelected, int color) {
        float radius = Math.min(rect.width(), rect.height()) * 0.4f;
        if (isSelected) {
            mCirclePaint.setColor(TODAY);
            canvas.drawCircle(rect.centerX(), rect.centerY(), radius, mCirclePaint);
        }
        mTextPaint.setColor(isSelected ? Color.WHITE : color);
        Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
        canvas.drawText(String.valueOf(nDate.localDate.getDayOfMonth()), rect.centerX(),
                rect.centerY() - (metrics.top + metrics.bottom) / 2, mTextPaint);
        if (mPointList.contains(nDate.localDate)) {
            mCirclePaint.setColor(isSelected ? Color.WHITE : TODAY);
            canvas.drawCircle(rect.centerX(), rect.centerY() + radius * 0.7f, Util.dp2px(mContext, 2), mCirclePaint);
        }
    }
}

/*
 * Draws each day cell of a calendar: the day-of-month number centred in the cell, an orange circle
 * behind today or the selected day, and a small dot under the number for dates held in mPointList.
 * The library calls one onDraw method per cell kind, and that method picks which helpers run. The
 * helpers share two Paint objects and reset style, colour and alpha on every call, so each draw
 * depends only on its own settings and on the order of calls. Selected cells get a filled circle
 * with white text and dot, today gets a hollow ring when not selected, and days outside the
 * current month are drawn at alpha 0.
 */
package com.elterel.modules.ui.workarrange;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.elterel.modules.R;
import com.necer.entity.NDate;
import com.necer.painter.CalendarPainter;
import com.necer.utils.Util;

import java.util.ArrayList;

import org.joda.time.LocalDate;

public class WorkArrangePainter extends CalendarPainter {

    /**
     * Shared by drawSolar and getBaseLineY: the text size set in drawSolar must already be on this
     * paint when getBaseLineY reads its font metrics.
     */
    protected Paint mTextPaint;
    /**
     * Reused for the large circles and the small dot, so each helper sets its own style first.
     */
    protected Paint mCirclePaint;

    private Context context;

    /**
     * Alpha 255 makes the large circles fully opaque.
     */
    private int noAlphaColor = 255;

    public WorkArrangePainter(Context context) {
        this.context = context;
        this.mTextPaint = getPaint();
        this.mCirclePaint = getPaint();
        // Starts empty, so drawPoint draws no dot until dates are added to this list.
        this.mPointList = new ArrayList<>();
    }

    private Paint getPaint() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        return paint;
    }

    @Override
    public void onDrawToday(Canvas canvas, Rect rect, NDate nDate, boolean isSelected) {
        // The circle is drawn before the text and dot so they paint on top of it; solid=true
        // switches both to white so they show against the orange fill.
        if (isSelected) {
            drawSolidCircle(canvas, rect);
            drawSolar(canvas, rect, true, 255, nDate.localDate);
            drawPoint(canvas, rect, true, 255, nDate.localDate);
        } else {
            drawHollowCircle(canvas, rect);
            drawSolar(canvas, rect, false, 255, nDate.localDate);
            drawPoint(canvas, rect, false, 255, nDate.localDate);
        }
    }

    @Override
    public void onDrawCurrentMonthOrWeek(Canvas canvas, Rect rect, NDate nDate, boolean isSelected) {
        if (isSelected) {
            drawSolidCircle(canvas, rect);
            drawSolar(canvas, rect, true, 255, nDate.localDate);
            drawPoint(canvas, rect, true, 255, nDate.localDate);
        } else {
            // Unselected days in the month get no circle, only black text and an orange dot.
            drawSolar(canvas, rect, false, 255, nDate.localDate);
            drawPoint(canvas, rect, false, 255, nDate.localDate);
        }
    }

    @Override
    public void onDrawNotCurrentMonth(Canvas canvas, Rect rect, NDate nDate) {
        // Alpha 0 makes the number and dot fully transparent, so days from other months leave the
        // cell visually blank.
        drawSolar(canvas, rect, true, 0, nDate.localDate);
        drawPoint(canvas, rect, false, 0, nDate.localDate);
    }

    /**
     * Disabled dates draw nothing.
     */
    @Override
    public void onDrawDisableDate(Canvas canvas, Rect rect, NDate nDate) {

    }

    /**
     * 画空心圆
     */
    private void drawHollowCircle(Canvas canvas, Rect rect) {
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setStrokeWidth(Util.dp2px(context, 1));
        mCirclePaint.setColor(context.getResources().getColor(R.color.leu_orange_calendar));
        mCirclePaint.setAlpha(noAlphaColor);
        int cx = rect.centerX();
        int cy = rect.centerY();
        // The ring is 22dp from the cell centre, so a cell narrower than 44dp clips it.
        float radius = Util.dp2px(context, 22);
        canvas.drawCircle(cx, cy, radius, mCirclePaint);
    }

    /**
     * 画实心圆
     */
    private void drawSolidCircle(Canvas canvas, Rect rect) {
        // Fill plus a 1dp stroke makes the disc half a stroke wider than the hollow ring drawn at
        // the same radius.
        mCirclePaint.setStyle(Paint.Style.FILL_AND_STROKE);//实心
        mCirclePaint.setStrokeWidth(Util.dp2px(context, 1));
        mCirclePaint.setColor(context.getResources().getColor(R.color.leu_orange_calendar));
        mCirclePaint.setAlpha(noAlphaColor);
        int cx = rect.centerX();
        int cy = rect.centerY();
        float radius = Util.dp2px(context, 22);
        canvas.drawCircle(cx, cy, radius, mCirclePaint);
    }

    private void drawSolar(Canvas canvas, Rect rect, boolean solid, int alpha, LocalDate localDate) {
        if (solid) {
            mTextPaint.setColor(context.getResources().getColor(R.color.leu_white));
        } else {
            mTextPaint.setColor(context.getResources().getColor(R.color.leu_black));
        }
        // Alpha is set after setColor because setColor also replaces the alpha.
        mTextPaint.setAlpha(alpha);
        mTextPaint.setTextSize(Util.sp2px(context, 18));
        // The baseline is computed after the text size is set, since it reads this paint's font
        // metrics.
        int baseLineY = getBaseLineY(rect);
        int cx = rect.centerX();
        canvas.drawText(localDate.getDayOfMonth() + "", cx, baseLineY, mTextPaint);
    }

    private void drawPoint(Canvas canvas, Rect rect, boolean solid, int alpha, LocalDate localDate) {
        // contains uses LocalDate equality, so a dot appears for any entry with the same calendar
        // date.
        if (mPointList != null && mPointList.contains(localDate)) {
            mCirclePaint.setStyle(Paint.Style.FILL);//实心
            mCirclePaint.setColor(solid ? context.getResources().getColor(R.color.leu_white) : context.getResources().getColor(R.color.leu_orange_calendar));
            mCirclePaint.setAlpha(alpha);
            int cx = rect.centerX();
            // The dot sits 16dp below the cell centre, under the day number.
            float cy = rect.centerY() + Util.dp2px(context, 16);
            float radius = Util.dp2px(context, 2);
            canvas.drawCircle(cx, cy, radius, mCirclePaint);
        }
    }

    /**
     * 解决文字垂直居中的问题
     */
    private int getBaseLineY(Rect rect) {
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        float top = fontMetrics.top;//文字顶部到baseLine的距离，负数。
        float bottom = fontMetrics.bottom;//文字底部到baseLine的距离，正数。
        // Shifts the baseline so the middle of the glyph box sits on the cell centre; for example
        // with top -40, bottom 10 and centreY 100, baseline = 100 + 20 - 5 = 115.
        int baseLineY = (int) (rect.centerY() - top / 2 - bottom / 2);//基线中间点的y轴计算公式
        return baseLineY;
    }
}

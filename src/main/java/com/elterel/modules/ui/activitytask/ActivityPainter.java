/*
 * Renders each day cell of the necer month calendar. For today or a current-month date, a clicked
 * cell gets a filled circle with the day number in white. An unclicked cell gets the number in
 * black, plus the leu_ic_foot bitmap when its date is in mPointList. Disabled and other-month
 * dates draw nothing. The two paints are shared by every cell, so each draw call sets color, alpha
 * and size again before drawing.
 */
package com.elterel.modules.ui.activitytask;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

import com.elterel.modules.R;
import com.necer.entity.NDate;
import com.necer.painter.CalendarPainter;
import com.necer.utils.Util;

import java.util.ArrayList;

import org.joda.time.LocalDate;

public class ActivityPainter extends CalendarPainter {


    private Context context;
    protected Paint mTextPaint; // 文本画笔
    protected Paint mCirclePaint; // 圆形画笔

    /**
     * Paint alpha runs from 0 to 255, so 255 draws fully opaque.
     */
    private int noAlphaColor = 255;//不需要alpha的地方传直接这个变量


    public ActivityPainter(Context context) {
        this.context = context;
        mTextPaint = getPaint();
        mCirclePaint = getPaint();

        // Starting with an empty list gives drawPoint something to check before any dates are
        // supplied.
        mPointList = new ArrayList<LocalDate>();
    }

    private Paint getPaint() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        return paint;
    }


    /**
     * 绘制今天
     */
    @Override
    public void onDrawToday(Canvas canvas, Rect rect, NDate nDate, boolean isClick) {
        // The marker is skipped for the clicked cell, so only the circle and the white number show
        // there.
        if (isClick) {
            drawSolidCircle(canvas, rect);
            drawSolar(canvas, rect, true, noAlphaColor, nDate.localDate);
        } else {
            drawSolar(canvas, rect, false, noAlphaColor, nDate.localDate);
            drawPoint(canvas, rect, false, noAlphaColor, nDate.localDate);
        }
    }

    /**
     * 绘制不能点击的日期
     */
    @Override
    public void onDrawDisableDate(Canvas canvas, Rect rect, NDate nDate) {

    }


    /**
     * 绘制当前月日期  或者 周视图时候的  日期
     */
    @Override
    public void onDrawCurrentMonthOrWeek(Canvas canvas, Rect rect, NDate nDate, boolean isClick) {
        if (isClick) {
            drawSolidCircle(canvas, rect);
            drawSolar(canvas, rect, true, noAlphaColor, nDate.localDate);
        } else {
            drawSolar(canvas, rect, false, noAlphaColor, nDate.localDate);
            drawPoint(canvas, rect, false, noAlphaColor, nDate.localDate);
        }


    }

    /**
     * 绘制不是本月的日期
     */
    @Override
    public void onDrawNotCurrentMonth(Canvas canvas, Rect rect, NDate nDate) {

    }


    private void drawSolidCircle(Canvas canvas, Rect rect) {

        // FILL_AND_STROKE with a 1dp stroke makes the disc slightly wider than the 18dp radius
        // passed below.
        mCirclePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mCirclePaint.setStrokeWidth(Util.dp2px(context, 1));
        mCirclePaint.setColor(Color.parseColor("#0092ef"));
        mCirclePaint.setAlpha(noAlphaColor);

        canvas.drawCircle(rect.centerX(), rect.centerY(), Util.dp2px(context, 18), mCirclePaint);
    }


    private void drawSolar(Canvas canvas, Rect rect, boolean isSolidCircle, int lunarAlpha, LocalDate localDate) {
        if (isSolidCircle) {
            // isSolidCircle picks the white resource for text drawn over the filled circle.
            mTextPaint.setColor(context.getResources().getColor(R.color.leu_white));
        } else {
            mTextPaint.setColor(context.getResources().getColor(R.color.leu_black));
        }
        mTextPaint.setAlpha(lunarAlpha);
        // Text size must be set before getBaseLineY runs, because that method reads font metrics
        // from this same paint.
        mTextPaint.setTextSize(Util.sp2px(context, 12));
        canvas.drawText(localDate.getDayOfMonth() + "", rect.centerX(), getBaseLineY(rect), mTextPaint);
    }


    private void drawPoint(Canvas canvas, Rect rect, boolean isSolidCircle, int lunarAlpha, LocalDate localDate) {
        if (mPointList != null) {
            if (mPointList.contains(localDate)) {
                // The bitmap is fetched from resources on every matching cell draw.
                Bitmap bitmap = ((BitmapDrawable)context.getResources().getDrawable(R.mipmap.leu_ic_foot)).getBitmap();
                // The top-left corner sits 12dp left of and above the cell center, so the image is
                // centered only when it is 24dp square.
                canvas.drawBitmap(bitmap,rect.centerX()-Util.dp2px(context,12),rect.centerY()-Util.dp2px(context,12),null);
            }
        }
    }


    private int getBaseLineY(Rect rect) {
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        float top = fontMetrics.top;
        float bottom = fontMetrics.bottom;
        // top is negative and bottom is positive, so subtracting their average centers the glyph
        // box on the cell. With centerY 50, top -20 and bottom 5, the baseline is 50 + 10 - 2.5 =
        // 57.5, which is truncated to 57.
        return (int) (rect.centerY() - top / 2 - bottom / 2);
    }
}

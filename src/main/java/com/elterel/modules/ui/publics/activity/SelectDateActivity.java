/*
 * Lets the user pick a day on a calendar and returns it to the caller. Each calendar change stores
 * the picked date as a string and shows its year and month in the title bar, plus a label giving
 * the distance from today and the weekday. Tapping the title bar's right control puts that string
 * in the result under "date" and finishes the activity.
 */
package com.elterel.modules.ui.publics.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elterel.modules.R;
import com.elterel.modules.base.SimpleActivity;
import com.elterel.modules.util.MyUtil;
import com.necer.calendar.EmuiCalendar;
import com.necer.entity.NDate;
import com.necer.listener.OnCalendarChangedListener;

import org.joda.time.Days;
import org.joda.time.LocalDate;

public class SelectDateActivity extends SimpleActivity {

    private EmuiCalendar mIdEmuiCalendar;
    private View mIcViewWhite, mIdViewDivider;
    private TextView mIdTxtTime;

    /**
     * Written only by the calendar listener, in LocalDate's ISO yyyy-MM-dd form.
     */
    private String mSelectDate;

    @Override
    protected void clickRightCtv() {
        super.clickRightCtv();
        // The caller reads the date from the "date" extra of this RESULT_OK intent.
        Intent intent = new Intent();
        intent.putExtra("date", mSelectDate);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_select_date;
    }

    @Override
    protected void initEventAndData() {
        initView();
        setTitleBar();
    }

    private void initView() {
        mIdTitlebar = findViewById(R.id.id_titlebar);
        mIdEmuiCalendar = findViewById(R.id.id_emui_calendar);
        mIcViewWhite = findViewById(R.id.ic_view_white);
        mIdViewDivider = findViewById(R.id.id_view_divider);

        mIdTxtTime = findViewById(R.id.id_txt_time);

        mIdEmuiCalendar.setOnCalendarChangedListener(new OnCalendarChangedListener() {
            @Override
            public void onCalendarDateChanged(NDate nDate, boolean isPick) {
                mSelectDate = nDate.localDate.toString();
                mIdTitlebar.setTitleText(nDate.localDate.toString("yyyy.MM"));
                // The count runs from today to the picked day, so it is negative for past days: a
                // day three days back gives -3.
                int days = Days.daysBetween(new LocalDate(), nDate.localDate).getDays();

                StringBuilder builder = new StringBuilder();

                // With -3 the label reads 3天前 followed by 周; a later day uses 天后, and a zero
                // difference uses 今天.
                if (days < 0) {
                    builder.append(Math.abs(days));
                    builder.append("天前  ").append("周");
                } else if (days > 0) {
                    builder.append(Math.abs(days));
                    builder.append("天后  ").append("周");
                } else {
                    builder.append("今天  ").append("周");
                }

                // Joda's getDayOfWeek returns 1 for Monday through 7 for Sunday; MyUtil.number2ZH
                // converts it and the result is appended after 周.
                mIdTxtTime.setText(builder.append(MyUtil.number2ZH(nDate.localDate.getDayOfWeek())));
            }

            @Override
            public void onCalendarStateChanged(boolean b) {

            }
        });
    }
}

package com.elterel.hy.wsl.txedu.view.calendar;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.elterel.hy.wsl.txedu.main.CalendarViewPagerAdapter;

/**
 * Pager of months: page CURRENT_DAY_INDEX is this month, each page before or after one month
 * earlier or later. Its CalendarViews are reused (view position % count), so on each page change
 * the view of the page and those of its two neighbours are set to their months, before the
 * screen's own page listener runs. The month can fold up to the row of the selected day.
 */
public class MonthPager extends ViewPager {
    public static int CURRENT_DAY_INDEX = 1000;
    private static final int ROWS = 6;

    private int selectedIndex;

    public MonthPager(Context context) {
        this(context, null);
    }

    public MonthPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showMonths(position);
            }
        });
    }

    private void showMonths(int position) {
        if (!(getAdapter() instanceof CalendarViewPagerAdapter)) {
            return;
        }
        Object[] views = ((CalendarViewPagerAdapter<?>) getAdapter()).getViews();
        for (int offset = -1; offset <= 1; offset++) {
            Object view = views[((position + offset) % views.length + views.length) % views.length];
            if (view instanceof CalendarView) {
                ((CalendarView) view).showMonth(position + offset - CURRENT_DAY_INDEX);
            }
        }
    }

    /**
     * The row (0 to 5) of the selected day.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * How far the month can fold up: all rows but one.
     */
    public int getWholeMovableDistance() {
        return getHeight() - getHeight() / ROWS;
    }
}

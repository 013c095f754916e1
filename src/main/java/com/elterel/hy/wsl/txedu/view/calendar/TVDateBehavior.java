/*
 * Moves a TextView up and down together with a RecyclerView sibling in a CoordinatorLayout,
 * keeping its top between one sixth of the first child's height and that full height.
 * onDependentViewChanged shifts the text by how far the RecyclerView's top moved since the last
 * call and records both tops; onLayoutChild puts the recorded offset back after each normal layout
 * pass.
 */
package com.elterel.hy.wsl.txedu.view.calendar;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class TVDateBehavior extends CoordinatorLayout.Behavior<TextView> {

    /**
     * -1 means no RecyclerView top has been recorded yet, so the first change only records
     * positions and moves nothing.
     */
    private int dependentViewTop = -1;
    private int initMothHeight = 0;

    public TVDateBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private MonthPager getMonthPager(CoordinatorLayout parent) {
        // Assumes the parent's first child is a MonthPager; any other view there makes this cast
        // throw.
        return (MonthPager) parent.getChildAt(0);
    }


    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, TextView child, View dependency) {
        return dependency instanceof RecyclerView;
    }

    /**
     * The child's top after the last dependency change; onLayoutChild adds it back on top of the
     * parent's layout.
     */
    private int mTop;

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, TextView child, View dependency) {

        MonthPager monthPager = getMonthPager(parent);

        if (dependentViewTop != -1) {
            int dy = dependency.getTop() - dependentViewTop;

            int top = child.getTop();

            // Clamp so the new top stays within [H/6, H] for pager height H: with H = 600 and top
            // = 500, a dy of 200 becomes 100 (new top 600) and a dy of -450 becomes -400 (new top
            // 100).
            if (dy > (monthPager.getHeight() - top)) {
                dy = monthPager.getHeight() - top;
            }

            if (dy < monthPager.getHeight() / 6 - top) {
                dy = monthPager.getHeight() / 6 - top;
            }

            child.offsetTopAndBottom(dy);

        }
        mTop = child.getTop();
        dependentViewTop = dependency.getTop();

        return true;
    }

    /**
     * 在改变月视图大小时，初始化信息栏文字的位置，确保不会随着月视图改变
     */
    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, TextView child, int layoutDirection) {
        parent.onLayoutChild(child, layoutDirection);
        // Before any dependency change mTop is 0, so the text is left where the parent placed it.
        child.offsetTopAndBottom(mTop);
        return true;
    }
}

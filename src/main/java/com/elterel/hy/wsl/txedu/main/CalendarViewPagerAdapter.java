package com.elterel.hy.wsl.txedu.main;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pages of a month pager with no end either way: a few views serve all pages in turn (page
 * position % views), so a view leaves the pager only when no other page has taken it since.
 */
public class CalendarViewPagerAdapter<V extends View> extends PagerAdapter {
    private final V[] views;
    /**
     * The page each view shows now.
     */
    private final int[] pageOfView;

    public CalendarViewPagerAdapter(V[] views) {
        this.views = views;
        this.pageOfView = new int[views.length];
    }

    public V[] getViews() {
        return views;
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int index = position % views.length;
        V view = views[index];
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        pageOfView[index] = position;
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        int index = position % views.length;
        if (pageOfView[index] == position) {
            container.removeView((View) object);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}

package com.elterel.hy.wsl.txedu.mainmodule;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The two pages of ViewPagerSelectedActivity: RecyclerViewFragment lists for the page type (1002
 * = documents), page 0 the pending ones, page 1 the handled ones.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    private final int pageType;

    public TabPagerAdapter(FragmentManager fm, int pageType) {
        super(fm);
        this.pageType = pageType;
    }

    @Override
    public Fragment getItem(int position) {
        return RecyclerViewFragment.newInstance(pageType, position);
    }

    @Override
    public int getCount() {
        return 2;
    }
}

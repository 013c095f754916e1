/*
 * Supplies the main screen's ViewPager with a replaceable list of tab fragments.
 */
package com.elterel.hy.wsl.txedu.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screens' tab pages.
 */
public class MainFragmentAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments = new ArrayList<>();

    public MainFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // Copies into its own list so later changes to the caller's list do not alter the pages.
        this.fragments.addAll(fragments);
    }

    public void updateFragments(List<Fragment> fragments) {
        this.fragments.clear();
        this.fragments.addAll(fragments);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public long getItemId(int position) {
        // Identity hash gives a new fragment at the same position a new id, so a new page is made
        // for it.
        return System.identityHashCode(fragments.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        // Fragments no longer in the list report POSITION_NONE, so after updateFragments the pager
        // removes their pages.
        return fragments.contains(object) ? POSITION_UNCHANGED : POSITION_NONE;
    }
}

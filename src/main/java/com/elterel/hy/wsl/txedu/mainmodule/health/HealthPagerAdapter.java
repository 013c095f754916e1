package com.elterel.hy.wsl.txedu.mainmodule.health;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The three pages of the health screen, in tab order: the health card with its records, the
 * height curve and the weight curve.
 */
public class HealthPagerAdapter extends FragmentPagerAdapter {

    public HealthPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new HealthFragment();
            case 1:
                return HealthWebFragment.newInstance("1");
            default:
                return HealthWebFragment.newInstance("2");
        }
    }

    @Override
    public int getCount() {
        return 3;
    }
}

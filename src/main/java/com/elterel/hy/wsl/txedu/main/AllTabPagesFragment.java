/*
 * Splits the plugs from the fragment arguments into pages of at most eight and shows them in a
 * ViewPager built in code. Each page is one AllTabFragment, and the pages are held by the child
 * fragment manager.
 */
package com.elterel.hy.wsl.txedu.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.application.AppConstants;
import com.elterel.hy.wsl.txedu.bean.PlugBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps tab: the user's apps in pages swiped sideways, each page an AllTabFragment, whose grid
 * holds eight.
 */
public class AllTabPagesFragment extends Fragment {
    private static final int PAGE_SIZE = 8;

    public static AllTabPagesFragment newInstance(ArrayList<PlugBean> plugs) {
        AllTabPagesFragment fragment = new AllTabPagesFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(AppConstants.PLUGS, plugs);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        List<PlugBean> plugs = getArguments().getParcelableArrayList(AppConstants.PLUGS);
        List<Fragment> pages = new ArrayList<>();
        // The i == 0 test forces one page even for an empty list, because subList(0, 0) gives an
        // empty page. With 17 plugs the loop starts at 0, 8 and 16, giving pages of 8, 8 and 1.
        for (int i = 0; i == 0 || i < plugs.size(); i += PAGE_SIZE) {
            pages.add(AllTabFragment.newInstance(new ArrayList<>(plugs.subList(i, Math.min(i + PAGE_SIZE, plugs.size())))));
        }
        ViewPager pager = new ViewPager(inflater.getContext());
        // A view built in code has no id, so the pager is given one; this gives its pages an id to
        // be attached and restored under.
        pager.setId(R.id.container);
        pager.setAdapter(new MainFragmentAdapter(getChildFragmentManager(), pages));
        return pager;
    }
}

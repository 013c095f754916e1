/*
 * Builds the home screen's tab bar and pager from a tab list returned by the presenter.
 * initEventAndData looks up the views and requests the list, and showContent answers it by
 * building one page per entry. Entries of type 1 or 2 become HomeTodoNoticeFragment pages, and
 * every other type becomes a HomeFragment. Each page's scroll reports are passed unchanged to one
 * outer listener. Pages from an earlier list are taken out of the child fragment manager before
 * new ones are installed, and reload clears a cache and requests the list again.
 */
package com.elterel.modules.ui.parenthome.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;

import com.elterel.modules.R;
import com.elterel.modules.base.BaseFragment;
import com.elterel.modules.base.contract.parenthome.MessageListContract;
import com.elterel.modules.model.bean.MessageListBean;
import com.elterel.modules.presenter.parenthome.MessageListPresenter;
import com.elterel.modules.util.MyUtil;
import com.elterel.modules.widget.SuperViewPager;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class ParentHomeFragment extends BaseFragment<MessageListPresenter> implements MessageListContract.View {

    private SlidingTabLayout tabLayout;
    private SuperViewPager viewPager;
    private MyPagerAdapter mAdapter;
    private String[] mTitles;
    private ArrayList<Fragment> mFagments;

    /**
     * Runs the view lookup again and then the list request, and showContent replaces the pages
     * when the answer arrives.
     */
    public void reload() {
        MyUtil.clearCache();
        initEventAndData();
    }

    private OnFragmentScrollListener mListener;
    /**
     * Y position of the last ACTION_DOWN on the pager, compared on release.
     */
    private float mY;

    /**
     * 设置手势的回调监听
     */
    private void setGestureListener() {
        // Example: pressed at y 600 and released at y 450 gives type 1 and a report. A release at
        // or below the press point reports nothing, so this path never sends 2.
        viewPager.setOnTouchListener(new SuperViewPager.OnTouchListener() {
            @Override
            public void onTouch(MotionEvent ev) {
                int action = ev.getAction();
                float y = ev.getY();
                if (action == MotionEvent.ACTION_DOWN) {
                    mY = y;
                } else if (action == MotionEvent.ACTION_UP) {
                    int type = 0;
                    if (y < mY) {
                        type = 1;//向上滑动
                    }
                    if (type == 0) {
                        return;
                    }
                    if (mListener != null) {
                        mListener.onFragmentScroll(type);
                    }
                }
            }
        });
    }

    /**
     * One listener receives the reports forwarded from every page and from the pager gesture.
     */
    public void setmListener(OnFragmentScrollListener mListener) {
        this.mListener = mListener;
    }

    public interface OnFragmentScrollListener {
        //1向上滑动，2向下滑动
        void onFragmentScroll(int scrollTo);
    }

    private void initView() {
        // mView is the inflated layout from the base class, so this must run after it exists.
        viewPager = mView.findViewById(R.id.view_pager);
        viewPager.setLongClickable(true);
        tabLayout = mView.findViewById(R.id.tablayout);
    }

    public ParentHomeFragment() {
    }


    public static ParentHomeFragment newInstance() {
        Bundle bundle = new Bundle();
        ParentHomeFragment fragment = new ParentHomeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.leu_activity_message_list;
    }

    @Override
    protected void initEventAndData() {

        initView();
        // The answer arrives in showContent.
        mPresenter.getListData();
    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }


    @Override
    public void showContent(List<MessageListBean> list) {
        // A null or empty list leaves the current pages in place.
        if (list != null && list.size() > 0) {
            // Must run before mTitles and mFagments are replaced, because it reads the page count
            // from the old list through the adapter.
            removeOldPages();
            mTitles = new String[list.size()];
            mFagments = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                String name = list.get(i).getName();
                int type = list.get(i).getType();
                mTitles[i] = name;
                // Type 0 and unknown types build the same HomeFragment. Types 1 and 2 also pass
                // the type so the page can choose its item layout, and their getUrl must be
                // non-null because newInstance calls equals on it.
                if (type == 0) {
                    HomeFragment ntHomeFragment = HomeFragment.newInstance(i, list.get(i).getUrl());
                    ntHomeFragment.setmListener(new HomeFragment.OnScrollTopListener() {
                        @Override
                        public void onScroll(int scrollTo) {
                            if (mListener != null)
                                mListener.onFragmentScroll(scrollTo);
                        }
                    });
                    mFagments.add(ntHomeFragment);
                } else if (type == 1 || type == 2) {
                    HomeTodoNoticeFragment listFragment = HomeTodoNoticeFragment.newInstance(i, type, list.get(i).getUrl());
                    listFragment.setmListener(new HomeTodoNoticeFragment.OnScrollTopListener() {
                        @Override
                        public void onScroll(int scrollTo) {
                            if (mListener != null)
                                mListener.onFragmentScroll(scrollTo);
                        }
                    });
                    mFagments.add(listFragment);
                } else {
                    HomeFragment ntHomeFragment = HomeFragment.newInstance(i, list.get(i).getUrl());
                    ntHomeFragment.setmListener(new HomeFragment.OnScrollTopListener() {
                        @Override
                        public void onScroll(int scrollTo) {
                            if (mListener != null)
                                mListener.onFragmentScroll(scrollTo);
                        }
                    });
                    mFagments.add(ntHomeFragment);
                }
            }
            mAdapter = new MyPagerAdapter(getChildFragmentManager());
            // The tab layout reads its titles from the pager's adapter, so it is attached only
            // after setAdapter.
            viewPager.setAdapter(mAdapter);
            tabLayout.setViewPager(viewPager);
        }
    }


    /**
     * Takes the pages of the earlier tab list out of the child manager. The pager finds its pages
     * by a tag made of its id and the position, so old pages would otherwise be shown again in
     * place of the new ones.
     */
    private void removeOldPages() {
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getCount();
        viewPager.setAdapter(null);
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < count; i++) {
            // The pager adapter tags each page "android:switcher:" plus the pager id plus the item
            // id, and the item id is the position by default.
            Fragment page = fm.findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + i);
            if (page != null) {
                ft.remove(page);
            }
        }
        // The removal is done before the new adapter creates pages. Allowing state loss keeps it
        // from throwing after the state has been saved.
        ft.commitNowAllowingStateLoss();
    }

    /**
     * Reads mFagments and mTitles directly, so both must hold the same number of entries. getItem
     * is only called for positions that have no page under their tag in the manager.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFagments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFagments.get(position);
        }

    }
}

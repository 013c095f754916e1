package com.elterel.hy.wsl.txedu;

import android.content.Context;

import com.elterel.hy.wsl.txedu.utils.rxjava.RxHelper;

import rx.subscriptions.CompositeSubscription;

/**
 * Lazy-loading fragment (pages of a ViewPager): lazyLoad() runs when the page becomes visible and
 * again each time the fragment starts; the page itself checks isVisibleToUser and whether its
 * views are ready.
 */
public abstract class LazyLoadFragment extends BaseFragment {
    protected Context mContext;
    protected boolean isVisibleToUser = true;
    protected CompositeSubscription compositeSubscription = subscriptions;
    protected RxHelper rxBus = eventBus;

    protected void lazyLoad() {
    }

    protected void initView() {
    }

    protected void loadUrl() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        lazyLoad();
    }
}

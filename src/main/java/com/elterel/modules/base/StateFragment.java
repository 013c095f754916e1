package com.elterel.modules.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elterel.modules.R;

/**
 * A list fragment: the layout holds the list (id_rv_list), usually inside a pull-to-refresh
 * (id_swipe_refresh). The fragment builds mMainAdapter; the states show as the adapter's empty view
 * (loading, empty, failed, offline; a tap on the last three loads again) and end the pull-refresh.
 * loadData shows the loading state; fragments override it to start their request.
 */
public abstract class StateFragment<T extends BasePresenter, A extends BaseQuickAdapter> extends BaseFragment<T> {
    protected RecyclerView mIdRvList;
    protected SwipeRefreshLayout mIdSwipeRefresh;
    protected A mMainAdapter;

    private ListStates mStates;

    @Override
    protected void initEventAndData() {
        mIdRvList = (RecyclerView) mView.findViewById(R.id.id_rv_list);
        mIdSwipeRefresh = (SwipeRefreshLayout) mView.findViewById(R.id.id_swipe_refresh);
        mStates = new ListStates(getLayoutInflater(), mIdRvList, mIdSwipeRefresh, new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        });
    }

    protected void loadData() {
        stateLoading();
    }

    @Override
    public void stateLoading() {
        mStates.loading(mMainAdapter);
    }

    @Override
    public void stateMain() {
        mStates.main(mMainAdapter);
    }

    @Override
    public void stateEmpty() {
        mStates.empty(mMainAdapter);
    }

    @Override
    public void stateError(int errorCode) {
        mStates.error(mMainAdapter, errorCode);
    }

    @Override
    public void stateNoNetWork() {
        mStates.noNetwork(mMainAdapter);
    }
}

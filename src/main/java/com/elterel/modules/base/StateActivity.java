package com.elterel.modules.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elterel.modules.R;

/**
 * A list screen: the layout holds the list (id_rv_list), usually inside a pull-to-refresh
 * (id_swipe_refresh). The screen builds mMainAdapter; the states show as the adapter's empty view
 * (loading, empty, failed, offline; a tap on the last three loads again) and end the pull-refresh.
 * loadData shows the loading state; screens override it to start their request.
 */
public abstract class StateActivity<T extends BasePresenter, A extends BaseQuickAdapter> extends BaseActivity<T> {

    protected RecyclerView mIdRvList;
    protected SwipeRefreshLayout mIdSwipeRefresh;
    protected A mMainAdapter;

    private View mLoadingView;
    private View mEmptyView;
    private View mErrorView;
    private View mNoNetworkView;

    @Override
    protected void initEventAndData() {
        mIdRvList = (RecyclerView) findViewById(R.id.id_rv_list);
        mIdSwipeRefresh = (SwipeRefreshLayout) findViewById(R.id.id_swipe_refresh);
        ViewGroup parent = (ViewGroup) mIdRvList.getParent();
        View.OnClickListener reload = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        };
        mLoadingView = getLayoutInflater().inflate(R.layout.leu_state_loading_view, parent, false);
        mEmptyView = getLayoutInflater().inflate(R.layout.leu_state_empty_view, parent, false);
        mEmptyView.setOnClickListener(reload);
        mErrorView = getLayoutInflater().inflate(R.layout.leu_state_error_view, parent, false);
        mErrorView.setOnClickListener(reload);
        mNoNetworkView = getLayoutInflater().inflate(R.layout.leu_state_no_network_view, parent, false);
        mNoNetworkView.setOnClickListener(reload);
    }

    protected void loadData() {
        stateLoading();
    }

    private void stopRefreshing() {
        if (mIdSwipeRefresh != null) {
            mIdSwipeRefresh.setRefreshing(false);
        }
    }

    /**
     * Paging is held while the first page loads.
     */
    @Override
    public void stateLoading() {
        if (mMainAdapter == null) {
            return;
        }
        mMainAdapter.setEmptyView(mLoadingView);
        mMainAdapter.setEnableLoadMore(false);
    }

    @Override
    public void stateMain() {
        stopRefreshing();
        if (mMainAdapter == null) {
            return;
        }
        mMainAdapter.setEmptyView(mEmptyView);
    }

    /**
     * The old rows go, so that the empty view shows.
     */
    @Override
    public void stateEmpty() {
        stopRefreshing();
        if (mMainAdapter == null) {
            return;
        }
        mMainAdapter.setNewData(null);
        mMainAdapter.setEmptyView(mEmptyView);
    }

    /**
     * 101 is a failed further page: the load-more row offers a retry. Any other code is a failed
     * first page: the error view shows where there are no rows.
     */
    @Override
    public void stateError(int errorCode) {
        stopRefreshing();
        if (mMainAdapter == null) {
            return;
        }
        if (errorCode == 101) {
            mMainAdapter.loadMoreFail();
        } else {
            mMainAdapter.setEmptyView(mErrorView);
        }
    }

    /**
     * Also ends a further page that was loading, with the retry row.
     */
    @Override
    public void stateNoNetWork() {
        stopRefreshing();
        if (mMainAdapter == null) {
            return;
        }
        mMainAdapter.setEmptyView(mNoNetworkView);
        if (!mMainAdapter.getData().isEmpty()) {
            mMainAdapter.loadMoreFail();
        }
    }
}

package com.elterel.modules.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elterel.modules.R;

/**
 * The states of a list screen or fragment (StateActivity, StateFragment): shown as the adapter's
 * empty view (loading, empty, failed, offline; a tap on the last three runs reload), each ending the
 * pull-refresh. A call before the adapter exists does nothing.
 */
class ListStates {
    private final SwipeRefreshLayout mSwipeRefresh;
    private final View mLoadingView;
    private final View mEmptyView;
    private final View mErrorView;
    private final View mNoNetworkView;

    ListStates(LayoutInflater inflater, RecyclerView list, SwipeRefreshLayout swipeRefresh, final Runnable reload) {
        mSwipeRefresh = swipeRefresh;
        ViewGroup parent = (ViewGroup) list.getParent();
        View.OnClickListener onTap = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload.run();
            }
        };
        mLoadingView = inflater.inflate(R.layout.leu_state_loading_view, parent, false);
        mEmptyView = inflater.inflate(R.layout.leu_state_empty_view, parent, false);
        mEmptyView.setOnClickListener(onTap);
        mErrorView = inflater.inflate(R.layout.leu_state_error_view, parent, false);
        mErrorView.setOnClickListener(onTap);
        mNoNetworkView = inflater.inflate(R.layout.leu_state_no_network_view, parent, false);
        mNoNetworkView.setOnClickListener(onTap);
    }

    private void stopRefreshing() {
        if (mSwipeRefresh != null) {
            mSwipeRefresh.setRefreshing(false);
        }
    }

    /** Paging is held while the first page loads. */
    void loading(BaseQuickAdapter adapter) {
        if (adapter == null) {
            return;
        }
        adapter.setEmptyView(mLoadingView);
        adapter.setEnableLoadMore(false);
    }

    void main(BaseQuickAdapter adapter) {
        stopRefreshing();
        if (adapter == null) {
            return;
        }
        adapter.setEmptyView(mEmptyView);
    }

    /** The old rows go, so that the empty view shows. */
    void empty(BaseQuickAdapter adapter) {
        stopRefreshing();
        if (adapter == null) {
            return;
        }
        adapter.setNewData(null);
        adapter.setEmptyView(mEmptyView);
    }

    /**
     * 101 is a failed further page: the load-more row offers a retry. Any other code is a failed
     * first page: the error view shows where there are no rows.
     */
    void error(BaseQuickAdapter adapter, int errorCode) {
        stopRefreshing();
        if (adapter == null) {
            return;
        }
        if (errorCode == 101) {
            adapter.loadMoreFail();
        } else {
            adapter.setEmptyView(mErrorView);
        }
    }

    /** Also ends a further page that was loading, with the retry row. */
    void noNetwork(BaseQuickAdapter adapter) {
        stopRefreshing();
        if (adapter == null) {
            return;
        }
        adapter.setEmptyView(mNoNetworkView);
        if (!adapter.getData().isEmpty()) {
            adapter.loadMoreFail();
        }
    }
}

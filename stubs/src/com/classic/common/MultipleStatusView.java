// Stand-in for MultipleStatusView (com.classic.common.MultipleStatusView): a RelativeLayout that
// switches between its own children (the content, as given in the layout) and one of four state
// views it builds itself: loading, empty, error and no network. A click on the empty, error or
// no-network view calls the retry listener.
package com.classic.common;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class MultipleStatusView extends RelativeLayout {

    private final List<View> mContentViews = new ArrayList<>();
    private View mLoadingView;
    private View mEmptyView;
    private View mErrorView;
    private View mNoNetworkView;
    private View.OnClickListener mOnRetryClickListener;

    public MultipleStatusView(Context context) {
        this(context, null);
    }

    public MultipleStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * attrs goes only to RelativeLayout, so the custom attributes that choose the state-view
     * layouts are not read here; the library inflates the loading, empty, error and no-network
     * views from those layouts, while this stub always builds its own centred text views.
     */
    public MultipleStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            mContentViews.add(getChildAt(i));
        }
    }

    public void setOnRetryClickListener(View.OnClickListener onRetryClickListener) {
        mOnRetryClickListener = onRetryClickListener;
    }

    public void showLoading() {
        if (mLoadingView == null) {
            mLoadingView = newStateView("加载中…", true, false);
        }
        showOnly(mLoadingView);
    }

    public void showEmpty() {
        if (mEmptyView == null) {
            mEmptyView = newStateView("暂无数据", false, true);
        }
        showOnly(mEmptyView);
    }

    public void showError() {
        if (mErrorView == null) {
            mErrorView = newStateView("加载失败，点击重试", false, true);
        }
        showOnly(mErrorView);
    }

    public void showNoNetwork() {
        if (mNoNetworkView == null) {
            mNoNetworkView = newStateView("网络不可用，点击重试", false, true);
        }
        showOnly(mNoNetworkView);
    }

    public void showContent() {
        showOnly(null);
    }

    /** Shows stateView alone, or the content children when stateView is null. */
    private void showOnly(View stateView) {
        for (View content : mContentViews) {
            content.setVisibility(stateView == null ? VISIBLE : GONE);
        }
        View[] states = {mLoadingView, mEmptyView, mErrorView, mNoNetworkView};
        for (View state : states) {
            if (state != null) {
                state.setVisibility(state == stateView ? VISIBLE : GONE);
            }
        }
    }

    private View newStateView(String text, boolean progress, boolean retry) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        if (progress) {
            layout.addView(new ProgressBar(getContext()));
        }
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextColor(Color.rgb(102, 102, 102));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setGravity(Gravity.CENTER);
        layout.addView(textView);
        if (retry) {
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnRetryClickListener != null) {
                        mOnRetryClickListener.onClick(v);
                    }
                }
            });
        }
        addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return layout;
    }
}

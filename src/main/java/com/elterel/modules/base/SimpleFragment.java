/*
 * Base for presenter-less module fragments. onAttach keeps the host activity and context,
 * onCreateView inflates getLayoutId into mView, and onViewCreated then runs initEventAndData, so a
 * subclass sets itself up only once its layout exists.
 */
package com.elterel.modules.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.trello.rxlifecycle2.components.support.RxFragment;

/**
 * Base of the module fragments without a presenter: inflates getLayoutId into mView and runs
 * initEventAndData once the view exists.
 */
public abstract class SimpleFragment extends RxFragment {

    /**
     * Root of the inflated layout; StateFragment finds its list and pull-to-refresh through
     * mView.findViewById.
     */
    protected View mView;
    protected FragmentActivity mActivity;
    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Taken in onAttach, so mActivity and mContext are set before any of the view callbacks
        // below run.
        mActivity = getActivity();
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // False for attachToRoot: the container only supplies layout parameters and is not given
        // the view here.
        mView = inflater.inflate(getLayoutId(), container, false);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after inflation, so subclass lookups on mView find their views.
        initEventAndData();
    }

    protected abstract int getLayoutId();

    protected abstract void initEventAndData();
}

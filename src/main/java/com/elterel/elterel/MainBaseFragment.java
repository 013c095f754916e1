package com.elterel.elterel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elterel.autolayout.utils.DimenUtils;
import com.elterel.utils.StatusBarUtils;

/**
 * Base of the main screen's pages: inflates getResource() into mView and, as the window lies
 * under a transparent status bar, grows the page's top widget (getStatusBarRelateWidget, its
 * height in design pixels, its content at its bottom) by the status bar's height.
 * getStatusBarLight tells MainActivity the icon colour the page wants.
 */
public abstract class MainBaseFragment extends Fragment {
    protected View mView;
    protected Activity mActivity;

    protected abstract int getResource();

    /**
     * Id of the view that sits under the status bar; 0 for none.
     */
    protected int getStatusBarRelateWidget() {
        return 0;
    }

    /**
     * True for dark status bar icons (a light page top).
     */
    public boolean getStatusBarLight() {
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(getResource(), container, false);
        int widgetId = getStatusBarRelateWidget();
        if (widgetId != 0 && mActivity != null) {
            View widget = mView.findViewById(widgetId);
            if (widget != null) {
                ViewGroup.LayoutParams params = widget.getLayoutParams();
                params.height = Math.round(DimenUtils.getPercentWidthSize(params.height))
                        + StatusBarUtils.getStatusBarHeight(mActivity);
                widget.setLayoutParams(params);
            }
        }
        return mView;
    }
}

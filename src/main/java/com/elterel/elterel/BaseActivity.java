package com.elterel.elterel;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

import com.elterel.autolayout.utils.DimenUtils;
import com.elterel.utils.StatusBarUtils;

/**
 * Base of the shell's screens: the subclass sets its content view in doSetContentView; the
 * window is laid under a transparent status bar and the view with id title_bar (if any) grows by
 * the status bar's height.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected boolean mIsStatusBarTrans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must exist before title_bar is looked up below.
        doSetContentView();
        mIsStatusBarTrans = StatusBarUtils.transStatusBar(this, true);
        if (mIsStatusBarTrans) {
            ViewGroup rootViewGroup = (ViewGroup) findViewById(R.id.title_bar);
            if (rootViewGroup != null) {
                ViewGroup.LayoutParams params = rootViewGroup.getLayoutParams();
                params.height =
                        Math.round(DimenUtils.getPercentWidthSize(params.height)) + StatusBarUtils.getStatusBarHeight(this);
                rootViewGroup.setLayoutParams(params);
            }
        }
    }

    protected abstract void doSetContentView();
}

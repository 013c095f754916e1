/*
 * Base activity whose subclasses supply their layout through doSetContentView. It then tries to
 * make the status bar transparent; if that works, it makes the view with id title_bar taller so
 * its content sits below the status bar.
 */
package com.elterel.bschautho;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

import com.elterel.autolayout.utils.DimenUtils;
import com.elterel.utils.StatusBarUtils;

abstract class BaseActivity extends AppCompatActivity {

    protected boolean mIsStatusBarTrans;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set first, or findViewById below cannot find title_bar.
        doSetContentView();
        mIsStatusBarTrans = StatusBarUtils.transStatusBar(this, true);
        if (mIsStatusBarTrans) {
            ViewGroup rootViewGroup = (ViewGroup) findViewById(R.id.title_bar);
            if (rootViewGroup != null) {
                ViewGroup.LayoutParams params = rootViewGroup.getLayoutParams();
                // The declared height is scaled by DimenUtils.getPercentWidthSize and rounded,
                // then the status bar height is added. This assumes title_bar declares a fixed
                // pixel height.
                params.height =
                        Math.round(DimenUtils.getPercentWidthSize(params.height)) + StatusBarUtils.getStatusBarHeight(this);
                rootViewGroup.setLayoutParams(params);
            }
        }

    }

    protected abstract void doSetContentView();
}

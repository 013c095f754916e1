package com.elterel.modules.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.elterel.modules.R;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import cn.bingoogolapple.titlebar.BGATitleBar;

/**
 * Base of the module screens without a presenter: sets the layout, then runs initEventAndData.
 * The screen looks up its own title bar (mIdTitlebar) and calls setTitleBar, which hands the bar's
 * clicks to clickTitleCtv / clickRightCtv / cickRightSecondaryCtv; the back arrow closes the screen.
 */
public abstract class SimpleActivity extends RxAppCompatActivity {

    protected AppCompatActivity mActivity;
    protected BGATitleBar mIdTitlebar;

    /**
     * The title only reacts to a click once enabled (setEnableTitleClick / setTitleState), i.e.
     * once there is something to choose from.
     */
    private boolean mEnableTitleClick = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        mActivity = this;
        onViewCreated();
        initEventAndData();
    }

    /**
     * Runs after the layout is set and before initEventAndData.
     */
    protected void onViewCreated() {
    }

    protected abstract int getLayout();

    protected abstract void initEventAndData();

    /**
     * Connects mIdTitlebar (looked up by the screen first) to the click methods below.
     */
    protected void setTitleBar() {
        if (mIdTitlebar == null) {
            mIdTitlebar = (BGATitleBar) findViewById(R.id.id_titlebar);
        }
        mIdTitlebar.setDelegate(new BGATitleBar.Delegate() {
            @Override
            public void onClickLeftCtv() {
                onBackPressed();
            }

            @Override
            public void onClickTitleCtv() {
                if (mEnableTitleClick) {
                    clickTitleCtv();
                }
            }

            @Override
            public void onClickRightCtv() {
                clickRightCtv();
            }

            @Override
            public void onClickRightSecondaryCtv() {
                cickRightSecondaryCtv();
            }
        });
    }

    protected void clickTitleCtv() {
    }

    protected void clickRightCtv() {
    }

    protected void cickRightSecondaryCtv() {
    }

    protected void setTitleText(String title) {
        mIdTitlebar.setTitleText(title);
    }

    protected void setEnableTitleClick(boolean enable) {
        mEnableTitleClick = enable;
    }

    /**
     * size is the number of entries the title's picker offers: with more than one the title shows
     * the drop-down arrow and opens the picker on a click; with one or none it is plain text.
     */
    protected void setTitleState(int size) {
        if (size > 1) {
            mIdTitlebar.setTitleDrawable(R.drawable.leu_selector_arrows);
            setEnableTitleClick(true);
        } else {
            mIdTitlebar.setTitleDrawable(0);
            setEnableTitleClick(false);
        }
    }
}

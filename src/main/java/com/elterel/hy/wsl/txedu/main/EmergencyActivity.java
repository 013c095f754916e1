/*
 * Inflates activity_emergency, binds the title and toolbar views, then sets the title text;
 * onCreate fixes that order.
 */
package com.elterel.hy.wsl.txedu.main;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elterel.hy.wsl.txedu.BaseActivity;
import com.elterel.hy.wsl.txedu.R;

/**
 * Screen with a fixed "service paused" title. initViews only sets that text.
 */
public class EmergencyActivity extends BaseActivity {


    /**
     * Both fields stay null until ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    public void initViews() {

        tvTitle.setText("暂停服务");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergency);
        // Must follow setContentView so the ids resolve, and precede initViews, which dereferences
        // tvTitle.
        ButterKnife.bind(this);
        initViews();
        initListeners();
    }

    public void initListeners() {
    }
}

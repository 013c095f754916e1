/*
 * Placeholder screen that shows a title and a centered "敬请期待" notice below the toolbar. The title
 * comes from the "TITLE" extra, or else from "name".
 */
package com.elterel.hy.wsl.txedu.main;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elterel.hy.wsl.txedu.BaseActivity;
import com.elterel.hy.wsl.txedu.R;

/**
 * Screen of the modules that are not open yet (活动直播, 在线学堂): the "TITLE" extra as its title
 * and a coming-soon notice.
 */
public class TestActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    public void initViews() {
        setupToolbar(toolbar);
        String title = getIntent().getStringExtra("TITLE");
        // An empty or missing "TITLE" falls back to the "name" extra.
        tvTitle.setText(TextUtils.isEmpty(title) ? getIntent().getStringExtra("name") : title);
        TextView notice = new TextView(this);
        notice.setGravity(Gravity.CENTER);
        notice.setText("敬请期待");
        ((LinearLayout) toolbar.getParent()).addView(notice, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the emergency screen's layout, which provides the toolbar and title bound here.
        setContentView(R.layout.activity_emergency);
        unbinder = ButterKnife.bind(this);
        // Runs after binding, since initViews uses the bound toolbar and title.
        initViews();
    }
}

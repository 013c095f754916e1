/*
 * Shows the full detail of one work entry passed from the list screen. onCreate binds the views
 * and sets the toolbar before initViews runs. initViews parses the SetWorkContentBean JSON from
 * EXTRA_DATA and fills the date, place and remark. It then lists the entry's attachments with
 * FileListAdapter, passing the file names, the uploaded files and a fixed base address.
 */
package com.elterel.hy.wsl.txedu.main;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elterel.hy.wsl.txedu.BaseActivity;
import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.application.AppConstants;
import com.elterel.hy.wsl.txedu.bean.SetWorkContentBean;

public class SetWorkDetailActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_date)
    TextView mTvDate;
    @BindView(R.id.tv_position)
    TextView mTvPosition;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.rcv)
    RecyclerView mRcv;
    private SetWorkContentBean workContent;

    public void initViews() {
        mTvTitle.setText(getString(R.string.set_work));
        workContent = gson.fromJson(getIntent().getStringExtra(AppConstants.EXTRA_DATA), SetWorkContentBean.class);
        // Shows getEditDate, while the list row builds its labels from getEditDate1.
        mTvDate.setText(workContent.getEditDate());
        mTvPosition.setText(workContent.getPlace());
        mTvContent.setText(workContent.getRemark());
        mRcv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRcv.setAdapter(new FileListAdapter(workContent.getFilename(), workContent.getUpfile(), "http://files.school.example/"));
    }

    public void initListeners() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_work_detail);
        ButterKnife.bind(this);
        setupToolbar(mToolbar);
        initViews();
        initListeners();
    }
}

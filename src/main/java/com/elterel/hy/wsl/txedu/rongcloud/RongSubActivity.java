/*
 * Shows RongIM's sub-conversation list with SubConversationListAdapterEx inside the rong_content
 * container, and sets the toolbar title from the type parameter of the intent URI.
 */
package com.elterel.hy.wsl.txedu.rongcloud;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elterel.hy.wsl.txedu.BaseActivity;
import com.elterel.hy.wsl.txedu.R;

import io.rong.imkit.RongContext;
import io.rong.imkit.fragment.SubConversationListFragment;

public class RongSubActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.rong_content)
    FrameLayout mRongContent;
    @BindView(R.id.tv_title)
    TextView mTvTitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rong);
        ButterKnife.bind(this);
        initViews();
        initListeners();
    }

    public void initViews() {

        setupToolbar(mToolbar);

        //部分会话
        SubConversationListFragment listFragment = new SubConversationListFragment();

        // The adapter gets RongContext rather than this activity as its context.
        listFragment.setAdapter(new SubConversationListAdapterEx(RongContext.getInstance()));

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in the container, so a recreated activity swaps in
        // the new list instead of stacking a second one.
        transaction.replace(R.id.rong_content, listFragment);
        transaction.commit();

        // getData() must be non-null. group, private, discussion and system select matching
        // titles, and any other value selects a default title; a missing parameter leaves the
        // layout's title unchanged.
        String type = getIntent().getData()
                .getQueryParameter("type");
        if (type != null) {
            if (type.equals("group")) {
                mTvTitle.setText(R.string.de_actionbar_sub_group);
            } else if (type.equals("private")) {
                mTvTitle.setText(R.string.de_actionbar_sub_private);
            } else if (type.equals("discussion")) {
                mTvTitle.setText(R.string.de_actionbar_sub_discussion);
            } else if (type.equals("system")) {
                mTvTitle.setText(R.string.de_actionbar_sub_system);
            } else {
                mTvTitle.setText(R.string.de_actionbar_sub_defult);
            }
        }


    }

    public void initListeners() {

    }
}

/*
 * Shows the read and unread lists for one class notice and lets its author send a reminder.
 * initEventAndData reads four ids from the intent, then asks the presenter for the notice's read
 * data and for the user's classes. showContent fills both lists with their counts, and
 * onGetClassAndChild decides whether the remind button shows. A remind tap sends the same ids back
 * to the presenter.
 */
package com.elterel.modules.ui.classinform.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.elterel.modules.R;
import com.elterel.modules.base.BaseActivity;
import com.elterel.modules.base.contract.classinform.ClassInformSignReadStatisticsContract;
import com.elterel.modules.model.bean.ClassInformReadBean;
import com.elterel.modules.presenter.classinform.ClassInformSignReadStatisticsPresenter;
import com.elterel.modules.ui.classinform.adapter.SignNotReadListAdapter;
import com.elterel.modules.ui.classinform.adapter.SignReadListAdapter;

/**
 * 班级通知 阅读/签收统计: who has read (and signed) a notice and who has not; the author can
 * remind the rest.
 */
public class ClassInformReadStatisticsActivity extends BaseActivity<ClassInformSignReadStatisticsPresenter>
        implements ClassInformSignReadStatisticsContract.View, View.OnClickListener {

    /**
     * Headers that carry the read and unread counts.
     */
    private TextView mIdTxtRead, mIdTxtNoRead;
    private RecyclerView mIdRvListRead, mIdRvListNoRead;
    private Button mIdBtnRemind;

    private SignReadListAdapter mReadAdapter;
    private SignNotReadListAdapter mNotReadAdapter;

    /**
     * All four come from the launching intent. A missing extra stays null, and a null mUserid
     * keeps the remind button hidden.
     */
    private String mSerid, mClassid, mUserid, mSchserid;

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_classinform_read_statistics;
    }

    @Override
    protected void initEventAndData() {
        initView();
        setTitleBar();
        initRvList();

        // The ids are read after the views and adapters exist, and before the requests that use
        // them.
        Intent intent = getIntent();
        mSerid = intent.getStringExtra("readstatistics_serid");
        mClassid = intent.getStringExtra("readstatistics_classid");
        mUserid = intent.getStringExtra("readstatistics_userid");
        mSchserid = intent.getStringExtra("readstatistics_schserid");

        // This request uses only the notice and class ids.
        mPresenter.getClassInformReadSignData(mSerid, mClassid);
        // The remind button shows once the user's own ids are known (onGetClassAndChild).
        mPresenter.getClassAndChildList();
    }

    private void initView() {
        mIdTitlebar = (BGATitleBar) findViewById(R.id.id_titlebar);
        mIdTxtRead = (TextView) findViewById(R.id.id_txt_read);
        mIdTxtNoRead = (TextView) findViewById(R.id.id_txt_no_read);
        mIdRvListRead = (RecyclerView) findViewById(R.id.id_rv_list_read);
        mIdRvListNoRead = (RecyclerView) findViewById(R.id.id_rv_list_no_read);
        mIdBtnRemind = (Button) findViewById(R.id.id_btn_remind);
        mIdBtnRemind.setOnClickListener(this);
    }

    private void initRvList() {
        mReadAdapter = new SignReadListAdapter();
        mIdRvListRead.setLayoutManager(new LinearLayoutManager(this));
        mIdRvListRead.setNestedScrollingEnabled(false);
        mIdRvListRead.setAdapter(mReadAdapter);

        mNotReadAdapter = new SignNotReadListAdapter();
        // Unread people show four per row; read entries show in a single column.
        mIdRvListNoRead.setLayoutManager(new GridLayoutManager(this, 4));
        mIdRvListNoRead.setNestedScrollingEnabled(false);
        mIdRvListNoRead.setAdapter(mNotReadAdapter);
    }

    @Override
    public void showContent(ClassInformReadBean classInformReadBean) {
        // The counts come from the list sizes; for example, three read entries give 已读(3人).
        mIdTxtRead.setText("已读(" + classInformReadBean.getReadList().size() + "人)");
        mIdTxtNoRead.setText("未读(" + classInformReadBean.getUnReadList().size() + "人)");
        // setNewData replaces each list's whole content, so a repeated answer leaves no old rows.
        mReadAdapter.setNewData(classInformReadBean.getReadList());
        mNotReadAdapter.setNewData(classInformReadBean.getUnReadList());
    }

    @Override
    public void onGetClassAndChild() {
        // Only the notice's author (one of the user's own ids) may remind.
        mIdBtnRemind.setVisibility(mUserid != null && mPresenter.isMyUserid(mUserid) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.id_btn_remind) {//催促阅读班级通知
            // Sends the author's id first, then the school, class and notice ids.
            mPresenter.addClassInformRemind(mUserid, mSchserid, mClassid, mSerid);
        }
    }
}

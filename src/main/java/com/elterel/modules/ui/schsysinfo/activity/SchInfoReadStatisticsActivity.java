/*
 * Reads the notice, school and audience ids from its extras and asks the presenter for the
 * notice's read details. The injected presenter answers through showContent. That answer becomes a
 * two-level expandable list: one SchInfoReadLevel0 row per grade with its unread count, each
 * holding one SchInfoReadLevel1 row per class.
 */
package com.elterel.modules.ui.schsysinfo.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.elterel.modules.R;
import com.elterel.modules.base.BaseActivity;
import com.elterel.modules.base.contract.schsysinfo.SchInfoReadStatisticsContract;
import com.elterel.modules.model.bean.SchInfoReadDetailsBean;
import com.elterel.modules.model.bean.SchInfoReadLevel0;
import com.elterel.modules.model.bean.SchInfoReadLevel1;
import com.elterel.modules.presenter.schsysinfo.SchInfoReadStatisticsPresenter;
import com.elterel.modules.ui.schsysinfo.adapter.SchInfoReadStatisticsAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 全校通知 已读统计: unread counts per grade, each grade opening to its classes.
 */
public class SchInfoReadStatisticsActivity extends BaseActivity<SchInfoReadStatisticsPresenter> implements SchInfoReadStatisticsContract.View {

    private RecyclerView mIdRvList;
    private SchInfoReadStatisticsAdapter mAdapter;

    /**
     * serId: the notice; schSerId: its school; sendUser: its audience (SendToUser).
     */
    public static void actionStart(Context context, String serId, String schSerId, String sendUser) {
        // initEventAndData reads these three extras back under the same keys.
        Intent intent = new Intent(context, SchInfoReadStatisticsActivity.class);
        intent.putExtra("sch_info_read_serid", serId);
        intent.putExtra("sch_info_read_schserid", schSerId);
        intent.putExtra("sch_info_read_senduser", sendUser);
        context.startActivity(intent);
    }

    @Override
    protected void initInject() {
        // Fills mPresenter through the activity component, using the members injector for this
        // class.
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_sch_info_read_statistics;
    }

    @Override
    protected void initEventAndData() {
        mIdTitlebar = (BGATitleBar) findViewById(R.id.id_titlebar);
        mIdRvList = (RecyclerView) findViewById(R.id.id_rv_list);
        setTitleBar();

        mAdapter = new SchInfoReadStatisticsAdapter();
        mIdRvList.setLayoutManager(new LinearLayoutManager(this));
        mIdRvList.setAdapter(mAdapter);

        Intent intent = getIntent();
        // An extra that is missing is passed to the presenter as null.
        mPresenter.getSchoolInformReadDetails(intent.getStringExtra("sch_info_read_serid"),
                intent.getStringExtra("sch_info_read_schserid"), intent.getStringExtra("sch_info_read_senduser"));
    }

    @Override
    public void showContent(SchInfoReadDetailsBean bean) {
        List<MultiItemEntity> list = new ArrayList<>();
        // Grades and classes keep the order of the answer; each grade's classes become its sub
        // items before the grade is added, so expanding a grade shows them.
        for (SchInfoReadDetailsBean.GradeListBean grade : bean.getGradeList()) {
            SchInfoReadLevel0 lv0 = new SchInfoReadLevel0(grade.getGradeName(), grade.getNoReadNumber());
            for (SchInfoReadDetailsBean.GradeListBean.ClassListBean cls : grade.getClassList()) {
                lv0.addSubItem(new SchInfoReadLevel1(cls.getClassName(), cls.getNoReadNumber()));
            }
            list.add(lv0);
        }
        // setNewData replaces any list shown before.
        mAdapter.setNewData(list);
    }
}

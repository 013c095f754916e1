/*
 * Shows the track of records for one zuoyeId and stuId by hosting a WorkTimeLineFragment, which
 * gets its first list from the launching intent. actionStart packs the ids and the list into
 * extras and starts this screen for a result with request code 100. initEventAndData unpacks them
 * and adds the fragment. When a screen started from here returns RESULT_OK with request code 100,
 * the presenter reloads the records and onGetStuRecord passes them to the fragment. This activity
 * also sets RESULT_OK for its own caller.
 */
package com.elterel.modules.ui.work.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.widget.FrameLayout;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.elterel.modules.R;
import com.elterel.modules.base.BaseActivity;
import com.elterel.modules.base.contract.work.WorkStuInfoMyContract;
import com.elterel.modules.model.bean.WorkTimeLineBean;
import com.elterel.modules.presenter.work.WorkTimeLinePresenter;
import com.elterel.modules.ui.work.fragment.WorkTimeLineFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 作业轨迹页
 */

public class WorkTimeLineActivity extends BaseActivity<WorkTimeLinePresenter> implements WorkStuInfoMyContract.View {

    private FrameLayout mIdFLayoutContain;

    private WorkTimeLineFragment workTimeLineFragment;
    /**
     * zuoyeId and stuId are kept as fields because onActivityResult needs them to reload the
     * records.
     */
    private int zuoyeId;
    private int stuId;

    public static void actionStart(Activity activity, int zuoyeId, int classId, int stuId, List<WorkTimeLineBean> data) {
        Intent intent = new Intent(activity, WorkTimeLineActivity.class);
        intent.putExtra("zuoyeId", zuoyeId);
        intent.putExtra("classId", classId);
        intent.putExtra("stuId", stuId);
        // The cast needs data to be an ArrayList; any other List implementation throws
        // ClassCastException here.
        intent.putParcelableArrayListExtra("list", (ArrayList<? extends Parcelable>) data);
        activity.startActivityForResult(intent, 100);
    }

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_work_time_line;
    }

    @Override
    protected void initEventAndData() {
        initView();
        setTitleBar();

        Intent intent = getIntent();
        ArrayList<WorkTimeLineBean> lineBeans = intent.getParcelableArrayListExtra("list");
        // Missing extras fall back to 0. classId is only passed on to the fragment.
        zuoyeId = intent.getIntExtra("zuoyeId", 0);
        stuId = intent.getIntExtra("stuId", 0);
        int classId = intent.getIntExtra("classId", 0);
        workTimeLineFragment = WorkTimeLineFragment.newInstance(true, zuoyeId, classId, stuId, lineBeans);
        getSupportFragmentManager().beginTransaction().add(R.id.id_fLayout_contain, workTimeLineFragment).commit();
    }

    private void initView() {
        mIdTitlebar = (BGATitleBar) findViewById(R.id.id_titlebar);
        mIdFLayoutContain = (FrameLayout) findViewById(R.id.id_fLayout_contain);
        // Only the left title button acts, going back; the other title bar callbacks do nothing.
        mIdTitlebar.setDelegate(new BGATitleBar.Delegate() {
            @Override
            public void onClickLeftCtv() {
                onBackPressed();
            }

            @Override
            public void onClickTitleCtv() {

            }

            @Override
            public void onClickRightCtv() {

            }

            @Override
            public void onClickRightSecondaryCtv() {

            }
        });
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    public void onGetStuRecord(List<WorkTimeLineBean> lineBeans) {
        workTimeLineFragment.loadData(lineBeans);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    mPresenter.getWorkStuRecord(stuId, zuoyeId);
                    // The empty RESULT_OK intent tells this screen's caller that something changed
                    // once this screen closes.
                    setResult(RESULT_OK, new Intent());
                    break;
            }
        }
    }
}

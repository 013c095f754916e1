/*
 * Shows a teacher the submitted work for one assignment and sends a tap on an item's status to the
 * matching grading screen. newInstance stores the assignment id and items, and initEventAndData
 * reads them, builds the list and loads the items. A status tap saves that item's class and user
 * ids in fields and asks the presenter for the student's record. onGetStuRecord later combines
 * those fields with the stored assignment id to open either the record timeline or the correction
 * screen.
 */
package com.elterel.modules.ui.work.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.elterel.modules.R;
import com.elterel.modules.base.BaseFragment;
import com.elterel.modules.base.contract.work.WorkTeaInfoCheckContract;
import com.elterel.modules.model.bean.WorkCommitBean;
import com.elterel.modules.model.bean.WorkTimeLineBean;
import com.elterel.modules.presenter.work.WorkTeaInfoCheckPresenter;
import com.elterel.modules.ui.work.activity.WorkCorrectActivity;
import com.elterel.modules.ui.work.activity.WorkTimeLineActivity;
import com.elterel.modules.ui.work.adapter.WorkTeaInfoSubmittedAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 教师端任务详情-批改
 */

public class WorkTeaInfoCheckFragment extends BaseFragment<WorkTeaInfoCheckPresenter> implements WorkTeaInfoCheckContract.View{


    private RecyclerView mIdRvList;

    private WorkTeaInfoSubmittedAdapter mMainAdapter;

    private int mZuoyeId;//作业Id
    private int mClassId;
    private int mStuId;
    /**
     * The list is cast to ArrayList, so passing another List type throws ClassCastException.
     */
    public static WorkTeaInfoCheckFragment newInstance(int zuoyeId, List<WorkCommitBean> list) {
        WorkTeaInfoCheckFragment fragment = new WorkTeaInfoCheckFragment();
        Bundle args = new Bundle();
        args.putInt("zuoyeId",zuoyeId);
        args.putParcelableArrayList("list", (ArrayList<? extends Parcelable>) list);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.leu_fragment_work_tea_info_check;
    }

    @Override
    protected void initEventAndData() {
        Bundle args = getArguments();
        List<WorkCommitBean> list = null;
        if (args != null) {
            // With no arguments, mZuoyeId keeps its default of 0 and the list stays null.
            mZuoyeId = args.getInt("zuoyeId");
            list = args.getParcelableArrayList("list");
        }
        // The order matters: initRvList needs the RecyclerView from initView, and loadData needs
        // the adapter from initRvList.
        initView();
        initRvList();
        loadData(list);
    }

    private void initView() {
        mIdRvList = (RecyclerView) mView.findViewById(R.id.id_rv_list);
    }

    /**
     * 初始化RecyclerView
     */
    private void initRvList() {
        mMainAdapter = new WorkTeaInfoSubmittedAdapter();

        mMainAdapter.setHeaderAndEmpty(true);
        mMainAdapter.setEmptyView(getLayoutInflater().inflate(R.layout.leu_state_empty_view,(ViewGroup)mIdRvList.getParent(),false));

        mMainAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int i = view.getId();
                // Each tap overwrites the class and student ids, so a reply that arrives after a
                // second tap is routed with the later ids.
                WorkCommitBean workCommitBean = (WorkCommitBean) adapter.getItem(position);
                if (i == R.id.id_txt_status) {
                    //状态点击
                    mClassId = workCommitBean.getClassId();
                    mStuId = workCommitBean.getUserId();
                    mPresenter.getWorkStuRecord(mStuId,mZuoyeId);
                }
            }
        });


        mIdRvList.setLayoutManager(new LinearLayoutManager(mActivity,LinearLayoutManager.VERTICAL,false));
        mIdRvList.addItemDecoration(new DividerItemDecoration(mActivity,DividerItemDecoration.VERTICAL));
        mIdRvList.setItemAnimator(null);
        mIdRvList.setAdapter(mMainAdapter);
    }

    /**
     * Replaces the adapter data. Null or empty input shows the empty view.
     */
    public void loadData(List<WorkCommitBean> list){
        if(list==null || list.size()==0)
            mMainAdapter.setNewData(null);
        else
            mMainAdapter.setNewData(list);
    }

    @Override
    public void onGetStuRecord(List<WorkTimeLineBean> response) {
        // For example, three records open the timeline screen with all of them. One record, or
        // none, opens the correction screen directly without the records.
        if(response.size()>1){
            //历史记录大于一条，则进入批改记录页面
            WorkTimeLineActivity.actionStart(mActivity,mZuoyeId,mClassId,mStuId,response);
        }else {
            //历史记录只有一条，则进入批改页面
            WorkCorrectActivity.actionStart(mActivity,mZuoyeId,mClassId,mStuId);
        }
    }
}

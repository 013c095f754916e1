/*
 * Shows the WorkCommitBean entries passed in through the arguments, one row per submission.
 * Tapping a row's status text stores that row's class and user ids and asks the presenter for that
 * student's record on mZuoyeId. onGetStuRecord then reads the stored ids and opens either the
 * timeline screen or the correction screen. Because the ids are fields, the screen opened is for
 * the row that was tapped last.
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
import com.elterel.modules.base.contract.work.WorkTeaInfoSubmittedContract;
import com.elterel.modules.model.bean.WorkCommitBean;
import com.elterel.modules.model.bean.WorkTimeLineBean;
import com.elterel.modules.presenter.work.WorkTeaInfoSubmittedPresenter;
import com.elterel.modules.ui.work.activity.WorkCorrectActivity;
import com.elterel.modules.ui.work.activity.WorkTimeLineActivity;
import com.elterel.modules.ui.work.adapter.WorkTeaInfoSubmittedAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class WorkTeaInfoSubmittedFragment extends BaseFragment<WorkTeaInfoSubmittedPresenter> implements WorkTeaInfoSubmittedContract.View {

    private RecyclerView mIdRvList;

    /**
     * Comes from the arguments and is used both in the record request and when starting either
     * activity.
     */
    private int mZuoyeId;

    /**
     * mClassId and mStuId are written by the status click and read in onGetStuRecord; they are 0
     * until a row is tapped.
     */
    private int mClassId;
    private int mStuId;

    private WorkTeaInfoSubmittedAdapter mMainAdapter;


    /**
     * The cast means the caller must pass an ArrayList; any other List type throws
     * ClassCastException.
     */
    public static WorkTeaInfoSubmittedFragment newInstance(int zuoyeId, List<WorkCommitBean> list) {
        WorkTeaInfoSubmittedFragment fragment = new WorkTeaInfoSubmittedFragment();
        Bundle args = new Bundle();
        args.putInt("zuoyeId", zuoyeId);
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
        return R.layout.leu_fragment_work_tea_info_submitted;
    }

    @Override
    protected void initEventAndData() {
        List<WorkCommitBean> list = null;
        Bundle args = getArguments();
        if (args != null) {
            // getInt returns 0 when "zuoyeId" is absent.
            mZuoyeId = args.getInt("zuoyeId");
            list = args.getParcelableArrayList("list");
        }

        // initView must run before initRvList, which uses mIdRvList's parent for the empty view.
        initView();
        initRvList();
        loadData(list);
    }

    private void initView() {
        mIdRvList = (RecyclerView) mView.findViewById(R.id.id_rv_list);
    }

    private void initRvList() {
        mMainAdapter = new WorkTeaInfoSubmittedAdapter();
        mMainAdapter.setHeaderAndEmpty(true);
        mMainAdapter.setEmptyView(getLayoutInflater().inflate(R.layout.leu_state_empty_view, (ViewGroup) mIdRvList.getParent(), false));

        mMainAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                WorkCommitBean bean = (WorkCommitBean) adapter.getItem(position);
                // Only the status text starts the record lookup; other child views of the row do
                // nothing here.
                if (id == R.id.id_txt_status) {
                    mClassId = bean.getClassId();
                    mStuId = bean.getUserId();

                    mPresenter.getWorkStuRecord(mStuId,mZuoyeId);
                }
            }
        });

        mIdRvList.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        mIdRvList.addItemDecoration(new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL));
        mIdRvList.setItemAnimator(null);
        mIdRvList.setAdapter(mMainAdapter);
    }

    public void loadData(List<WorkCommitBean> list) {
        // An empty or null list is passed as null, so the adapter shows the empty view.
        mMainAdapter.setNewData(list == null || list.size() == 0 ? null : list);
    }

    @Override
    public void onGetStuRecord(List<WorkTimeLineBean> list) {
        // More than one entry (for example 2) opens WorkTimeLineActivity with the list so a record
        // can be picked. One entry, or none, goes straight to WorkCorrectActivity without the
        // list.
        if (list.size() > 1){
            WorkTimeLineActivity.actionStart(mActivity,mZuoyeId,mClassId,mStuId,list);
        } else {
            WorkCorrectActivity.actionStart(mActivity,mZuoyeId,mClassId,mStuId);
        }
    }


}

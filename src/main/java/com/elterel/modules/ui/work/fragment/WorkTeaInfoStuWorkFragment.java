/*
 * Shows a read-only list of WorkAnswerRecordBean entries passed in through the arguments. It also
 * keeps the zuoyeId and classId from those arguments. initEventAndData reads the arguments, binds
 * the list, sets up the adapter and loads the data, in that order. onGetStuRecord has an empty
 * body.
 */
package com.elterel.modules.ui.work.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.elterel.modules.R;
import com.elterel.modules.base.BaseFragment;
import com.elterel.modules.base.contract.work.WorkTeaInfoStuWorkContract;
import com.elterel.modules.model.bean.WorkAnswerRecordBean;
import com.elterel.modules.model.bean.WorkTimeLineBean;
import com.elterel.modules.presenter.work.WorkTeaInfoStuWorkPresenter;
import com.elterel.modules.ui.work.adapter.WorkTeaInfoStuWorkAdapter;

import java.util.ArrayList;
import java.util.List;

public class WorkTeaInfoStuWorkFragment extends BaseFragment<WorkTeaInfoStuWorkPresenter> implements WorkTeaInfoStuWorkContract.View {

    private RecyclerView mIdRvList;

    /**
     * Both ids are filled from the arguments in initEventAndData.
     */
    private int mZuoyeId;
    private int mClassId;

    private WorkTeaInfoStuWorkAdapter mMainAdapter;

    /**
     * initEventAndData overwrites mClassId from the arguments. A value set here before that runs
     * is replaced, with 0 if the "classId" key is absent.
     */
    public void setClassId(int classId) {
        mClassId = classId;
    }

    /**
     * The cast means the caller must pass an ArrayList; any other List type throws
     * ClassCastException.
     */
    public static WorkTeaInfoStuWorkFragment newInstance(int zuoyeId, int classId, List<WorkAnswerRecordBean> list) {
        WorkTeaInfoStuWorkFragment fragment = new WorkTeaInfoStuWorkFragment();
        Bundle args = new Bundle();
        args.putInt("zuoyeId", zuoyeId);
        args.putInt("classId", classId);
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
        return R.layout.leu_fragment_work_tea_info_stu_work;
    }

    @Override
    protected void initEventAndData() {
        List<WorkAnswerRecordBean> list = null;
        Bundle args = getArguments();
        if (args != null) {
            // getInt returns 0 for a missing key, so absent ids become 0.
            mZuoyeId = args.getInt("zuoyeId");
            mClassId = args.getInt("classId");
            list = args.getParcelableArrayList("list");
        }

        // initView must run before initRvList, which reads mIdRvList's parent for the empty view.
        initView();
        initRvList();
        loadData(list);
    }

    private void initView() {
        mIdRvList = (RecyclerView) mView.findViewById(R.id.id_rv_list);
    }

    private void initRvList() {
        mMainAdapter = new WorkTeaInfoStuWorkAdapter();
        mMainAdapter.setHeaderAndEmpty(true);
        mMainAdapter.setEmptyView(getLayoutInflater().inflate(R.layout.leu_state_empty_view, (ViewGroup) mIdRvList.getParent(), false));

        mIdRvList.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        mIdRvList.setItemAnimator(null);
        mIdRvList.setAdapter(mMainAdapter);
    }

    public void loadData(List<WorkAnswerRecordBean> list) {
        // An empty or null list is passed as null, so the adapter shows the empty view.
        mMainAdapter.setNewData(list == null || list.size() == 0 ? null : list);
    }

    @Override
    public void onGetStuRecord(List<WorkTimeLineBean> list) {
    }

}

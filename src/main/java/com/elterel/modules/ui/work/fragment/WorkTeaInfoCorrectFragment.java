/*
 * Shows a list of WorkCommitBean entries passed in through the arguments and lets the teacher send
 * reminders or contact a parent. Reminders go to mPresenter.remindWork, either for one row's user
 * id or as a comma-joined id string for every row. For chat or phone, a row click first stores the
 * action type and user name on the dialog adapter, then calls mPresenter.getPhone. onGetPhone
 * later reads that stored type to decide what to do with the parents it receives. Both initView
 * and initDialog must run before any click can arrive, since they bind the list and build the
 * dialog adapter.
 */
package com.elterel.modules.ui.work.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.elterel.modules.R;
import com.elterel.modules.base.BaseFragment;
import com.elterel.modules.base.contract.work.WorkTeaInfoCorrectContract;
import com.elterel.modules.component.RxBus;
import com.elterel.modules.model.bean.CourseTeacherListBean;
import com.elterel.modules.model.bean.WorkCommitBean;
import com.elterel.modules.model.bean.WorkRemindBean;
import com.elterel.modules.presenter.work.WorkTeaInfoCorrectPresenter;
import com.elterel.modules.ui.work.adapter.WorkDialogRemindAdapter;
import com.elterel.modules.ui.work.adapter.WorkTeaInfoCorrectAdapter;
import com.elterel.modules.util.StringUtils;
import com.elterel.modules.util.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：待批改
 */
public class WorkTeaInfoCorrectFragment extends BaseFragment<WorkTeaInfoCorrectPresenter> implements WorkTeaInfoCorrectContract.View, View.OnClickListener {

    /**
     * Button that sends one reminder covering every user currently in the main list.
     */
    private Button mIdBtnAlarm;
    private RecyclerView mIdRvList;

    private WorkTeaInfoCorrectAdapter mMainAdapter;
    /**
     * Built once in initDialog and reused whenever onGetPhone receives more than one parent;
     * dismissed in onDestroyView.
     */
    private MaterialDialog mRemindDialog;//提醒家长弹框
    /**
     * Holds the parent choices shown in the dialog and also the pending action type (1 opens chat,
     * 2 dials). Row clicks write the type, and both onGetPhone and the dialog's item click read
     * it.
     */
    private WorkDialogRemindAdapter mWorkDialogRemindAdapter;

    /**
     * The cast means the caller must pass an ArrayList (any other List type throws
     * ClassCastException). The list is stored under "list", which initEventAndData reads back.
     */
    public static WorkTeaInfoCorrectFragment newInstance(List<WorkCommitBean> list) {
        Bundle args = new Bundle();
        WorkTeaInfoCorrectFragment tempFragment = new WorkTeaInfoCorrectFragment();
        args.putParcelableArrayList("list", (ArrayList<? extends Parcelable>) list);
        tempFragment.setArguments(args);
        return tempFragment;
    }
    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.leu_fragment_work_tea_info_correct;
    }

    @Override
    protected void initEventAndData() {
        // Stays null when there are no arguments; loadData then shows the empty view.
        List<WorkCommitBean> list = null;
        Bundle arguments = getArguments();
        if (arguments != null) {
            list = arguments.getParcelableArrayList("list");
        }

        // initView must come first because initRvList uses mIdRvList both for the adapter and as
        // the parent for the empty view.
        initView();
        initRvList();
        initDialog();
        loadData(list);
    }

    private void initView() {
        mIdBtnAlarm = (Button) mView.findViewById(R.id.id_btn_alarm);
        mIdRvList = (RecyclerView) mView.findViewById(R.id.id_rv_list);

        mIdBtnAlarm.setOnClickListener(this);

    }
    private void initDialog() {
        // Guard so the dialog and its adapter are built only once per fragment instance.
        if (mRemindDialog == null) {

            mRemindDialog = new MaterialDialog.Builder(mContext)
                    .customView(R.layout.leu_dialog_work_excellent,true)
                    .build();
            TextView mTxtTitle = (TextView) mRemindDialog.getCustomView().findViewById(R.id.id_txt_title);
            mTxtTitle.setText("请选择家长");

            // A local list inside the dialog's custom view; it shadows the field of the same name
            // and is not the fragment's main list.
            RecyclerView mIdRvList = (RecyclerView) mRemindDialog.getCustomView().findViewById(R.id.id_rv_list);
            mWorkDialogRemindAdapter = new WorkDialogRemindAdapter();
            mWorkDialogRemindAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    WorkRemindBean bean = (WorkRemindBean) adapter.getItem(position);
                    // The type was set by the last row click; 1 opens chat, 2 dials, and any other
                    // value does nothing.
                    if (mWorkDialogRemindAdapter.getType() == 1) {
                        goToChat(bean);
                    } else if (mWorkDialogRemindAdapter.getType() == 2) {
                        tel(bean);
                    }
                }
            });
            // customView was built with wrapInScrollView true, so nested scrolling is off and this
            // list scrolls with the dialog.
            mIdRvList.setNestedScrollingEnabled(false);
            mIdRvList.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
            mIdRvList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            mIdRvList.setAdapter(mWorkDialogRemindAdapter);
        }
    }
    private void initRvList() {
        mMainAdapter = new WorkTeaInfoCorrectAdapter();
        // Lets the empty view show even when the adapter has a header.
        mMainAdapter.setHeaderAndEmpty(true);
        // The parent is passed only for layout params; attachToRoot false leaves attaching to the
        // adapter.
        mMainAdapter.setEmptyView(getLayoutInflater().inflate(R.layout.leu_state_empty_view, (ViewGroup) mIdRvList.getParent(), false));

        mMainAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                WorkCommitBean bean = (WorkCommitBean) adapter.getItem(position);
                int id = view.getId();
                // The alarm icon reminds just this row's user, using the same id string format
                // that onClick joins with commas.
                if (id == R.id.ic_img_alarm) {
                    mPresenter.remindWork(String.valueOf(bean.getUserId()));
                } else if (id == R.id.ic_img_msg) {
                    // Type and name must be set before getPhone, because onGetPhone and the dialog
                    // read them when the parents arrive.
                    mWorkDialogRemindAdapter.setType(1);
                    mWorkDialogRemindAdapter.setName(bean.getUserName());
                    mPresenter.getPhone(String.valueOf(bean.getUserId()));
                } else if (id == R.id.ic_img_tel) {
                    mWorkDialogRemindAdapter.setType(2);
                    mWorkDialogRemindAdapter.setName(bean.getUserName());
                    mPresenter.getPhone(String.valueOf(bean.getUserId()));
                }


            }
        });

        mIdRvList.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        mIdRvList.addItemDecoration(new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL));
        // Item animations are turned off so a setNewData refresh redraws without transition
        // effects.
        mIdRvList.setItemAnimator(null);
        mIdRvList.setAdapter(mMainAdapter);
    }

    public void loadData(List<WorkCommitBean> list) {
        // An empty list is passed on as null, just like a missing one, so the adapter shows the
        // empty view in both cases.
        if (list == null || list.size() == 0) {
            mMainAdapter.setNewData(null);
        } else {
            mMainAdapter.setNewData(list);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.id_btn_alarm) {
            // Each user id is appended through StringUtils.addStringWithDivision with "," as the
            // divider, and the result goes out in one remindWork call.
            List<WorkCommitBean> data = mMainAdapter.getData();
            StringBuilder builder = new StringBuilder();
            for (WorkCommitBean bean : data) {
                StringUtils.addStringWithDivision(builder,",",String.valueOf(bean.getUserId()));
            }
            mPresenter.remindWork(builder.toString());
        }
    }

    @Override
    public void onGetPhone(List<WorkRemindBean> list) {
        // No parents shows a toast. One parent is acted on at once, with no dialog. Two or more
        // fill the dialog so the teacher picks one, and that pick runs through the same type
        // check.
        if (list.size() == 0){
            ToastUtil.show("没有绑定的家长");
        } else if (list.size() == 1) {
            WorkRemindBean bean = list.get(0);
            if (mWorkDialogRemindAdapter.getType() == 1) {
                goToChat(bean);
            } else if (mWorkDialogRemindAdapter.getType() == 2) {
                tel(bean);
            }
        } else {
            mWorkDialogRemindAdapter.setNewData(list);
            mRemindDialog.show();
        }
    }

    private void goToChat(WorkRemindBean bean) {
        // The chat target is sent over RxBus as a CourseTeacherListBean.ResultBean, with the
        // parent's id and name placed in its teacher fields.
        CourseTeacherListBean.ResultBean eventHandler = new CourseTeacherListBean.ResultBean();
        eventHandler.setTeaSerID(bean.getParentId());
        eventHandler.setTeaName(bean.getParentName());
        RxBus.getInstance().post(eventHandler);
    }

    private void tel(WorkRemindBean bean) {
        // ACTION_DIAL opens the dialer with the number filled in, rather than placing the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + bean.getTel());
        intent.setData(data);
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissed here so the dialog does not stay attached once the fragment's view is gone.
        mRemindDialog.dismiss();
    }
}

/*
 * Shows a grid of one class's students and passes the tapped student to the hosting
 * LeaveMessageActivity. The class id travels in the fragment arguments; initEventAndData builds
 * the views and adapter first and only then asks the presenter for data. The presenter's reply
 * arrives in showContent and fills the same adapter that the click listener later reads the tapped
 * item from.
 */
package com.elterel.modules.ui.leavemessage.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elterel.modules.R;
import com.elterel.modules.base.BaseFragment;
import com.elterel.modules.base.contract.leavemessage.ChooseStuContract;
import com.elterel.modules.component.decoration.GridSpacingItemDecoration;
import com.elterel.modules.model.bean.MessageClassStuBean;
import com.elterel.modules.presenter.leavemessage.ChooseStuPresenter;
import com.elterel.modules.ui.leavemessage.activity.LeaveMessageActivity;
import com.elterel.modules.ui.leavemessage.adapter.ChooseStuAdapter;
import com.elterel.modules.util.DensityUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * Description: 选择学生
 */
public class ChooseStuFragment extends BaseFragment<ChooseStuPresenter> implements ChooseStuContract.View{
    private RecyclerView mIdRvList;
    /** RecyclerView Adapter */
    private ChooseStuAdapter mChooseStuAdapter;

    /**
     * Stores the class id under the "classId" key, which initEventAndData reads back; only a
     * fragment built here starts loading by itself.
     */
    public static ChooseStuFragment newInstance(String classId) {
        Bundle args = new Bundle();
        args.putString("classId",classId);
        ChooseStuFragment fragment = new ChooseStuFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.leu_fragment_choose_stu;
    }

    @Override
    protected void initEventAndData() {
        // The views and adapter must exist before loadData, because the presenter's reply lands in
        // showContent, which writes into mChooseStuAdapter.
        initView();
        initRvList();
        Bundle bundle = getArguments();
        // With no arguments no request is sent, and the grid stays empty until loadData is called
        // from outside.
        if (bundle!=null){
            loadData(bundle.getString("classId"));
        }
    }

    private void initView() {
        mIdRvList = mView.findViewById(R.id.id_rv_list);
    }

    /**
     * Public so the owner can reload for another class; nothing happens while no presenter has
     * been injected.
     */
    public void loadData(String classId) {
        if (mPresenter != null) {
            mPresenter.getRecipesData(classId);
        }
    }

    private void initRvList() {
        mChooseStuAdapter = new ChooseStuAdapter();
        // Four columns; the decoration is given the same span count so its spacing lines up with
        // the grid.
        mIdRvList.setLayoutManager(new GridLayoutManager(mContext,4));
        mIdRvList.addItemDecoration(new GridSpacingItemDecoration(4, DensityUtil.dip2px(mActivity,37.5f),
                DensityUtil.dip2px(mActivity,27.5f), false));
        mIdRvList.setAdapter(mChooseStuAdapter);
        mChooseStuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The host activity is cast to LeaveMessageActivity, so this fragment must be
                // shown only inside that activity.
                MessageClassStuBean messageClassStuBean = mChooseStuAdapter.getItem(position);
                ((LeaveMessageActivity)mActivity).selectMessageFragment(messageClassStuBean);
            }
        });
    }

    /**
     * 显示网络请求返回结果
     * @param result 返回结果
     */
    @Override
    public void showContent(List<MessageClassStuBean> result) {
        // setNewData replaces the whole list rather than appending, so each load shows only the
        // latest result.
        mChooseStuAdapter.setNewData(result);
    }
}

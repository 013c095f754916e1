/*
 * Screen that loads groups and users through the presenter, builds a four-level expandable tree
 * (the "基础平台" root, then top groups, then subgroups or direct users, then the users in each
 * subgroup), and returns the checked people as comma-divided names and ids. initEventAndData finds
 * the views, sets up the list, then calls loadData. The presenter answers through showContent or
 * one of the state methods, which swap the adapter's empty view among loading, empty, error and
 * no-network layouts. Tapping the empty, error or no-network view reloads. The submit button walks
 * the tree and hands the result back with setResult.
 */
package com.elterel.modules.ui.workarrange.activity;

import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.elterel.modules.R;
import com.elterel.modules.base.BaseActivity;
import com.elterel.modules.base.contract.workarrange.SelectParticipantContract;
import com.elterel.modules.model.bean.SelectParticipantLv0Bean;
import com.elterel.modules.model.bean.SelectParticipantLv1Bean;
import com.elterel.modules.model.bean.SelectParticipantLv2Bean;
import com.elterel.modules.model.bean.SelectParticipantLv3Bean;
import com.elterel.modules.model.bean.WorkPlanSelectPersonBean;
import com.elterel.modules.presenter.workarrange.SelectParticipantPresenter;
import com.elterel.modules.ui.workarrange.adapter.SelectParticipantAdapter;
import com.elterel.modules.util.StringUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择参与人
 */
public class SelectParticipantActivity extends BaseActivity<SelectParticipantPresenter> implements SelectParticipantContract.View, View.OnClickListener {

    /************************************************
     * 界面相关
     **************************/
    //列表
    private RecyclerView mIdRvList;
    //提交按钮
    private Button mIdBtnSubmit;

    /**
     * Holds the whole tree; after showContent, item 0 is the root node that onClick reads.
     */
    private SelectParticipantAdapter mMainAdapter;

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_select_participant;
    }

    @Override
    protected void initEventAndData() {
        // The order matters: initRvList needs the RecyclerView found in initView, and loadData
        // calls stateLoading, which needs the adapter made in initRvList.
        initView();
        setTitleBar();
        initRvList();
        loadData();
    }

    private void initView() {
        // mIdTitlebar is an inherited field, filled here before setTitleBar runs.
        mIdTitlebar = findViewById(R.id.id_titlebar);
        mIdRvList = findViewById(R.id.id_rv_list);
        mIdBtnSubmit = findViewById(R.id.id_btn_submit);
        mIdBtnSubmit.setOnClickListener(this);

        //初始化View
        notDataView = getLayoutInflater().inflate(R.layout.leu_state_empty_view, ((ViewGroup) mIdRvList.getParent()), false);
        // The empty, error and no-network views each reload the data when tapped.
        notDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData();
            }
        });
        // Inflated against the list's parent for layout params but not attached; the adapter shows
        // it only when set as its empty view.
        errorView = getLayoutInflater().inflate(R.layout.leu_state_error_view, ((ViewGroup) mIdRvList.getParent()), false);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData();
            }
        });

        //无网络点击事件
        notNetView = getLayoutInflater().inflate(R.layout.leu_state_no_network_view, ((ViewGroup) mIdRvList.getParent()), false);
        notNetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData();
            }
        });
    }

    protected void loadData() {
        // The loading view replaces any old empty view before the request starts.
        stateLoading();
        mPresenter.getGroupsAndUsers();
    }

    private void initRvList() {
        mMainAdapter = new SelectParticipantAdapter();
        mMainAdapter.setHeaderAndEmpty(true);//列表的空数据点击
        mIdRvList.setLayoutManager(new LinearLayoutManager(this));
        // Removing the item animator makes expand, collapse and check changes redraw at once.
        mIdRvList.setItemAnimator(null);
        mIdRvList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mIdRvList.setAdapter(mMainAdapter);
    }

    /**
     * 显示分组和组织用户列表
     */
    @Override
    public void showContent(List<WorkPlanSelectPersonBean> personGroups) {
        List<MultiItemEntity> results = new ArrayList<>();
        //根分组
        SelectParticipantLv0Bean groupBean = new SelectParticipantLv0Bean("基础平台");
        // A null list counts as no data.
        int size = personGroups == null ? 0 : personGroups.size();
        if (size == 0) {
            //无数据
            stateEmpty();
        } else {
            for (WorkPlanSelectPersonBean personGroup : personGroups) {
                //一级数据
                SelectParticipantLv1Bean lv1Bean = new SelectParticipantLv1Bean(personGroup.getName(), false);
                // Each top group starts expanded, so once the root is expanded its subgroups show
                // too.
                lv1Bean.setExpanded(true);
                //二级
                List<WorkPlanSelectPersonBean.ChildrenBean> children = personGroup.getChildren();
                // A null children or user list would throw a NullPointerException in these
                // for-each loops.
                for (WorkPlanSelectPersonBean.ChildrenBean subGroup : children) {
                    SelectParticipantLv2Bean lv2Bean = new SelectParticipantLv2Bean(subGroup.getName(), subGroup.getId(), false);
                    //三级
                    List<WorkPlanSelectPersonBean.ChildrenBean.UserListBean> userLists = subGroup.getUserList();
                    for (WorkPlanSelectPersonBean.ChildrenBean.UserListBean user : userLists) {
                        SelectParticipantLv3Bean lv3Bean = new SelectParticipantLv3Bean(user.getName(), user.getId(), false);
                        lv2Bean.addSubItem(lv3Bean);
                    }
                    //有没数据无所谓,2级数据都要加进去
                    lv1Bean.addSubItem(lv2Bean);
                }
                //直属用户
                List<WorkPlanSelectPersonBean.UserListBeanX> userListBeanX = personGroup.getUserList();
                // Direct users become level-2 nodes with no sub items, so onClick reads their own
                // selected flag.
                for (WorkPlanSelectPersonBean.UserListBeanX userListBeanX1 : userListBeanX) {
                    SelectParticipantLv2Bean lv2Bean = new SelectParticipantLv2Bean(userListBeanX1.getName(), userListBeanX1.getId(), false);
                    lv1Bean.addSubItem(lv2Bean);
                }
                groupBean.addSubItem(lv1Bean);
            }

            // Only the root goes into the list; expand(0) then opens it to show its nested items.
            results.add(groupBean);
            mMainAdapter.setNewData(results);
            mMainAdapter.expand(0);
            // The load-more footer is ended, since the tree arrives in one response.
            mMainAdapter.loadMoreEnd(true);//关闭上拉刷新
            stateMain();
        }
    }

    @Override
    public void stateError(int errorCode) {
        // errorCode is not used; every error shows the same retry view.
        mMainAdapter.setEmptyView(errorView);
    }

    @Override
    public void stateEmpty() {
        // Clearing the data lets the empty view appear.
        mMainAdapter.setNewData(null);
        mMainAdapter.setEmptyView(notDataView);
    }

    /**
     * 正在加载
     */
    @Override
    public void stateLoading() {
        mMainAdapter.setEmptyView(R.layout.leu_state_loading_view, ((ViewGroup) mIdRvList.getParent()));
        mMainAdapter.setEnableLoadMore(false);//需要加这一句，在加载中屏蔽加载更多的触发
    }

    /**
     * 正常状态
     */
    @Override
    public void stateMain() {
        // The empty view is set back to notDataView here, so a list that later becomes empty shows
        // the empty state.
        mMainAdapter.setEmptyView(notDataView);
    }

    /**
     * 无网络
     */
    @Override
    public void stateNoNetWork() {
        mMainAdapter.setEmptyView(notNetView);
    }

    //region view
    //空数据View
    private View notDataView;
    //加载失败View
    private View errorView;
    //无网络View
    private View notNetView;
    //endregion

    @Override
    protected void initInject() {
        // Fills mPresenter; initEventAndData uses it through loadData, so it must be set first.
        getActivityComponent().inject(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.id_btn_submit) {
            StringBuilder resultPersonOrGroupName = new StringBuilder();//人员和群组名称
            StringBuilder resultPersonOrGroupId = new StringBuilder();//人员和群组ID
            //0-1-2-3
            //基础平台
            SelectParticipantLv0Bean lv0Bean = (SelectParticipantLv0Bean) mMainAdapter.getItem(0);
            List<SelectParticipantLv1Bean> lv1s = lv0Bean == null ? null : lv0Bean.getSubItems();
            if (lv1s != null) {
                for (SelectParticipantLv1Bean lv1 : lv1s) {
                    //直属部门
                    List<SelectParticipantLv2Bean> lv2s = lv1.getSubItems();
                    if (lv2s != null) {
                        for (SelectParticipantLv2Bean lv2 : lv2s) {
                            List<SelectParticipantLv3Bean> lv3s = lv2.getSubItems();
                            // A level-2 node with a sub-item list adds only its checked users; its
                            // own selected flag is read only when getSubItems returns null.
                            if (lv3s != null) {
                                //有3级 只取3级
                                for (SelectParticipantLv3Bean lv3 : lv3s) {
                                    if (lv3.selected) {
                                        // Names and ids are appended in the same order, so the nth
                                        // name matches the nth id.
                                        StringUtils.addStringWithDivision(resultPersonOrGroupName, ",", lv3.name);
                                        StringUtils.addStringWithDivision(resultPersonOrGroupId, ",", String.valueOf(lv3.id));
                                    }
                                }
                            } else {
                                //2级没有孩子
                                if (lv2.selected) {
                                    StringUtils.addStringWithDivision(resultPersonOrGroupName, ",", lv2.name);
                                    StringUtils.addStringWithDivision(resultPersonOrGroupId, ",", String.valueOf(lv2.id));
                                }
                            }
                        }
                    }
                }
            }

            Intent intent = new Intent();
            // These extra keys carry the comma-divided ids and names back to the calling screen.
            intent.putExtra("work_arrange_select_person_id", resultPersonOrGroupId.toString());
            intent.putExtra("work_arrange_select_person_name", resultPersonOrGroupName.toString());
            setResult(RESULT_OK, intent);
            // setResult runs first, so the result is in place when the back press closes the
            // screen.
            onBackPressed();
        }
    }
}

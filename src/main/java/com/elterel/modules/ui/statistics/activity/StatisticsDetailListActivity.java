/*
 * Lists statistics records for a type code, narrowed by optional school, class, user and date
 * filters taken from the intent. initEventAndData normalizes the extras, picks the title, builds
 * the list and requests the first page. loadData, refresh and load-more all choose the same
 * presenter call by type code, passing true for a first page and false for the next. The presenter
 * answers through showContent and showMoreContent. Tapping an activity or task row opens
 * StatisticsActivityTaskActivity for that row.
 */
package com.elterel.modules.ui.statistics.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.elterel.modules.R;
import com.elterel.modules.base.StateActivity;
import com.elterel.modules.base.contract.statistics.StatisticsDetailListContract;
import com.elterel.modules.model.bean.StatisticsDetailListBean;
import com.elterel.modules.presenter.statistics.StatisticsDetailListPresenter;
import com.elterel.modules.ui.publics.activity.VideoPlayActivity;
import com.elterel.modules.ui.statistics.adapter.StatisticsDetailListAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * Function: 按条件人员对应的统计详情（推送通知、圈子、小助手：小活动、小任务）
 */

public class StatisticsDetailListActivity extends StateActivity<StatisticsDetailListPresenter, StatisticsDetailListAdapter> implements StatisticsDetailListContract.View {

    /**
     * Not defaulted like the other extras. It is only used as the argument of equals on a literal,
     * so a missing code matches no branch and still goes to getListData.
     */
    private String mTypeCode;
    /**
     * Null extras become empty strings, so the presenter never receives null for these filters and
     * setTitle treats absent and blank values alike.
     */
    private String mSchid, mClassid, mUserid, mDateType;

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_statistics_detail_list;
    }

    @Override
    protected void initEventAndData() {
        super.initEventAndData();

        Intent intent = getIntent();
        mTypeCode = intent.getStringExtra("typeCode");
        mSchid = intent.getStringExtra("schid");
        mSchid = mSchid == null ? "" : mSchid;
        mClassid = intent.getStringExtra("classid");
        mClassid = mClassid == null ? "" : mClassid;
        mUserid = intent.getStringExtra("userid");
        mUserid = mUserid == null ? "" : mUserid;
        String className = intent.getStringExtra("className");
        className = className == null ? "" : className;
        String userName = intent.getStringExtra("userName");
        userName = userName == null ? "" : userName;
        mDateType = intent.getStringExtra("dateType");
        mDateType = mDateType == null ? "" : mDateType;

        initView();
        setTitleBar();

        // Maps the type code to the fallback title used when neither class nor user is set. An
        // unlisted code leaves the title text unset here.
        if ("2001".equals(mTypeCode)) {
            setTitle(className, userName, "班级通知");
        } else if ("2002".equals(mTypeCode)) {
            setTitle(className, userName, "班级圈");
        } else if ("2003".equals(mTypeCode)) {
            setTitle(className, userName, "作业备忘");
        } else if ("2004".equals(mTypeCode)) {
            setTitle(className, userName, "成长记录");
        } else if ("2007".equals(mTypeCode)) {
            setTitle(className, userName, "小活动");
        } else if ("2008".equals(mTypeCode)) {
            setTitle(className, userName, "小任务");
        } else if ("2010".equals(mTypeCode)) {
            setTitle(className, userName, "今日请假");
        }

        initRvList();
        loadData();
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Code 2010 queries the leave list by date type, school and class, without the user id.
        // Every other code uses the general list call.
        if ("2010".equals(mTypeCode)) {
            mPresenter.getLeaveListData(mDateType, mSchid, mClassid, true);
        } else {
            mPresenter.getListData(mTypeCode, mSchid, mClassid, mUserid, true);
        }
    }

    /**
     * A class filter wins over a user filter, which wins over the module title. With mClassid
     * empty and mUserid "u1", the user name is shown.
     */
    private void setTitle(String className, String userName, String targetTitle) {
        if (!TextUtils.isEmpty(mClassid)) {
            mIdTitlebar.setTitleText(className);
        } else if (!TextUtils.isEmpty(mUserid)) {
            mIdTitlebar.setTitleText(userName);
        } else {
            mIdTitlebar.setTitleText(targetTitle);
        }
    }

    private void initView() {
        mIdTitlebar = findViewById(R.id.id_titlebar);
    }

    private void initRvList() {

        mIdSwipeRefresh.setColorSchemeColors(Color.rgb(47, 223, 189));

        mIdSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        mMainAdapter = new StatisticsDetailListAdapter();
        mMainAdapter.setHeaderAndEmpty(true);

        mMainAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                StatisticsDetailListBean statisticsDetailListBean = mMainAdapter.getItem(position);
                // Only codes 2007 and 2008 open a detail screen, passing the row and module type 1
                // or 2, which that screen uses for its title and logo. Taps on rows of other codes
                // do nothing.
                if ("2007".equals(mTypeCode)) {
                    Intent intent = new Intent(mActivity, StatisticsActivityTaskActivity.class);
                    intent.putExtra("classactivity_curinformbean", statisticsDetailListBean);
                    intent.putExtra("activity_task_module_type", 1);
                    startActivity(intent);
                } else if ("2008".equals(mTypeCode)) {
                    Intent intent = new Intent(mActivity, StatisticsActivityTaskActivity.class);
                    intent.putExtra("classactivity_curinformbean", statisticsDetailListBean);
                    intent.putExtra("activity_task_module_type", 2);
                    startActivity(intent);
                }
            }
        });

        mMainAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                StatisticsDetailListBean statisticsDetailListBean = mMainAdapter.getData().get(position);
                if (view.getId() == R.id.id_img_video) {
                    VideoPlayActivity.actionStart(mActivity, statisticsDetailListBean.getImgUrl());
                }
            }
        });

        // Load-more triggers within three items of the end and branches exactly like loadData and
        // refresh, so later pages continue the same query.
        mMainAdapter.setPreLoadNumber(3);
        mMainAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if ("2010".equals(mTypeCode)) {
                    mPresenter.getLeaveListData(mDateType, mSchid, mClassid, false);
                } else {
                    mPresenter.getListData(mTypeCode, mSchid, mClassid, mUserid, false);
                }
            }
        }, mIdRvList);

        mIdRvList.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        mIdRvList.setItemAnimator(null);
        mIdRvList.setAdapter(mMainAdapter);
    }

    private void refresh() {
        mIdSwipeRefresh.setRefreshing(true);
        // Disabling load-more keeps a next-page request from running alongside the first-page
        // reload.
        mMainAdapter.setEnableLoadMore(false);
        if ("2010".equals(mTypeCode)) {
            mPresenter.getLeaveListData(mDateType, mSchid, mClassid, true);
        } else {
            mPresenter.getListData(mTypeCode, mSchid, mClassid, mUserid, true);
        }
    }

    @Override
    public void showContent(List<StatisticsDetailListBean> freshBean, int rowsCount, int newCount) {
        // Zero rows on the first page show the empty state. Otherwise the rows replace the list,
        // and a page shorter than newCount, such as 4 of 10, ends load-more with the end footer
        // hidden.
        if (rowsCount == 0) {
            stateEmpty();
        } else {
            mMainAdapter.setNewData(freshBean);
            if (rowsCount < newCount) {
                mMainAdapter.loadMoreEnd(true);
            }
            stateMain();
        }
    }

    @Override
    public void showMoreContent(List<StatisticsDetailListBean> freshBean, int rowsCount, int newCount) {
        // A page shorter than newCount ends load-more with the end footer shown. A full page
        // completes this load so scrolling can request another.
        if (rowsCount > 0) {
            mMainAdapter.addData(freshBean);
        }

        if (rowsCount < newCount) {
            mMainAdapter.loadMoreEnd(false);
        } else {
            mMainAdapter.loadMoreComplete();
        }
    }
}

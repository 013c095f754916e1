/*
 * Shows a paged detail list for one student, teacher, date type and type code taken from the
 * launching Intent, with the title chosen by the type code. Setup reads the extras, binds the
 * title bar, builds the list with swipe-to-refresh and load-more, then requests the first page
 * with the flag true; load-more requests use false. The presenter replies through showContent or
 * showMoreContent. These receive the rows plus a count and the page size, and use them to decide
 * whether more pages may be requested.
 */
package com.elterel.modules.ui.statistics.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.elterel.modules.R;
import com.elterel.modules.base.StateActivity;
import com.elterel.modules.base.contract.statistics.StatisticsUserDetailListContract;
import com.elterel.modules.model.bean.StatisticsDetailListBean;
import com.elterel.modules.presenter.statistics.StatisticsUserDetailListPresenter;
import com.elterel.modules.ui.statistics.adapter.StatisticsUserDetailListAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class StatisticsUserDetailListActivity extends StateActivity<StatisticsUserDetailListPresenter, StatisticsUserDetailListAdapter>
        implements StatisticsUserDetailListContract.View {

    private String mStuId;
    private String mTeaId;
    private String mDateType;
    private String mTypeCode;

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_statistics_user_detail_list;
    }

    @Override
    protected void initEventAndData() {
        super.initEventAndData();

        Intent intent=getIntent();
        // Unlike the other extras, the type code is not defaulted, so it may be null; initView
        // compares it with the literal first, which handles null.
        mTypeCode=intent.getStringExtra("typeCode");

        String teaId=intent.getStringExtra("teaId");
        mTeaId=teaId == null ? "" : teaId;

        String stuId=intent.getStringExtra("stuId");
        mStuId=stuId == null ? "" : stuId;

        String dateType=intent.getStringExtra("dateType");
        mDateType=dateType == null ? "" : dateType;

        // initView reads mTypeCode, so the extras must be read first, and initRvList must precede
        // loadData so the adapter exists when a reply arrives.
        initView();
        setTitleBar();
        initRvList();
        loadData();
    }

    @Override
    protected void loadData() {
        super.loadData();
        mPresenter.getListData(mStuId, mTeaId, mDateType, mTypeCode, true);
    }

    private void setTitle(String title){
        mIdTitlebar.setTitleText(title);
    }

    private void initView(){
        mIdTitlebar = (BGATitleBar) findViewById(R.id.id_titlebar);

        // Only these two codes set a title; any other code leaves the title text unchanged.
        if ("2007".equals(mTypeCode)){
            setTitle("查看活动");
        }else if ("2008".equals(mTypeCode)){
            setTitle("查看任务");
        }
    }

    private void initRvList() {
        mIdSwipeRefresh.setColorSchemeColors(Color.rgb(47, 223, 189));
        mIdSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        mMainAdapter = new StatisticsUserDetailListAdapter();
        mMainAdapter.setHeaderAndEmpty(true);

        mMainAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                StatisticsDetailListBean bean=mMainAdapter.getItem(position);
            }
        });

        mMainAdapter.setPreLoadNumber(3);//预加载
        mMainAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPresenter.getListData(mStuId, mTeaId, mDateType, mTypeCode, false);
            }
        }, mIdRvList);

        mIdRvList.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        mIdRvList.setItemAnimator(null);
        mIdRvList.setAdapter(mMainAdapter);
        mIdRvList.setHasFixedSize(true);
        mIdRvList.setNestedScrollingEnabled(false);
    }

    private void refresh(){
        mIdSwipeRefresh.setRefreshing(true);
        // Turned off so the load-more listener does not ask for a next page while page one
        // reloads.
        mMainAdapter.setEnableLoadMore(false);

        mPresenter.getListData(mStuId, mTeaId, mDateType, mTypeCode, true);
    }

    @Override/**列表内容*/
    public void showContent(List<StatisticsDetailListBean> contents, int dataSize, int pageSize) {
        // Emptiness and paging are judged from dataSize rather than from the list itself.
        if(dataSize == 0) {
            stateEmpty();
        } else {
            mMainAdapter.setNewData(contents);
            // A first page shorter than pageSize ends paging with the end footer hidden, for
            // example 6 rows when pageSize is 10.
            if(dataSize < pageSize){
                mMainAdapter.loadMoreEnd(true);
            }
            stateMain();
        }
    }

    @Override/**加载更多*/
    public void showMoreContent(List<StatisticsDetailListBean> contents, int dataSize, int pageSize) {
        System.out.println("dataSize:"+dataSize);
        if(dataSize > 0){
            mMainAdapter.addData(contents);
        }

        // With pageSize 10, a 3-row page is appended and paging ends with the end footer shown,
        // while a 10-row page completes this load and allows the next. A zero count skips addData
        // but still ends paging.
        if(dataSize < pageSize){//上拉加载结束
            mMainAdapter.loadMoreEnd(false);
        } else {//完成此次加载，并允许上拉加载
            mMainAdapter.loadMoreComplete();
        }
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }
}

/*
 * Shows a paged list of course-teacher rows for one school and class, titled with the class name
 * from the launching Intent. Setup reads the extras, binds the title bar, builds the list with
 * swipe-to-refresh and load-more, then asks for the first page. First load and refresh call the
 * presenter with true, and load-more calls it with false. Replies arrive in showContent or
 * showMoreContent, which compare the row count with the page size to decide whether paging
 * continues.
 */
package com.elterel.modules.ui.statistics.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.elterel.modules.R;
import com.elterel.modules.base.StateActivity;
import com.elterel.modules.base.contract.courseteacher.CourseTeacherListContract;
import com.elterel.modules.model.bean.CourseTeacherListBean;
import com.elterel.modules.presenter.statistics.StatisticsTeachListPresenter;
import com.elterel.modules.ui.statistics.adapter.StatisticsTeachListAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class StatisticsTeachListActivity extends StateActivity<StatisticsTeachListPresenter, StatisticsTeachListAdapter>
    implements CourseTeacherListContract.View{


    /**
     * Sent with every list request; missing extras become empty strings so the presenter never
     * receives null.
     */
    private String mSchid;
    private String mClassid;

    @Override
    protected void initEventAndData() {
        super.initEventAndData();
        Intent intent=getIntent();

        String schid=intent.getStringExtra("schid");
        mSchid=schid == null ? "" : schid;

        String classId=intent.getStringExtra("classid");
        mClassid=classId == null ? "" : classId;

        String className=intent.getStringExtra("className");
        className =className == null ? "" : className;

        // initView must come before the title text is set because it assigns mIdTitlebar, and
        // initRvList must come before loadData so the adapter exists when a reply arrives.
        initView();
        setTitleBar();
        mIdTitlebar.setTitleText(className);

        initRvList();
        loadData();
    }

    @Override
    protected void loadData() {
        super.loadData();
        mPresenter.getListData(mSchid, mClassid, true);
    }

    private void initView(){

        mIdTitlebar = (BGATitleBar) findViewById(R.id.id_titlebar);

    }

    private void initRvList() {
        mIdSwipeRefresh.setColorSchemeColors(Color.rgb(47, 223, 189));
        mIdSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        mMainAdapter = new StatisticsTeachListAdapter(R.layout.leu_item_list_statistics_teach);
        mMainAdapter.setHeaderAndEmpty(true);
        // Load-more fires once the list scrolls within three items of its end.
        mMainAdapter.setPreLoadNumber(3);//预加载
        mMainAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPresenter.getListData(mSchid, mClassid, false);
            }
        }, mIdRvList);

        mIdRvList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mIdRvList.setItemAnimator(null);
        mIdRvList.setAdapter(mMainAdapter);
    }

    private void refresh(){
        mIdSwipeRefresh.setRefreshing(true);
        // Turned off so the load-more listener does not ask for a next page while page one
        // reloads.
        mMainAdapter.setEnableLoadMore(false);

        mPresenter.getListData(mSchid, mClassid, true);
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_statistics_detail_list;
    }

    @Override
    public void showContent(CourseTeacherListBean bean, int pageSize) {

        List<CourseTeacherListBean.ResultBean> result=bean.getResult();
        // A null result list counts as zero rows.
        int size=result == null ? 0 : result.size();

        if(size == 0) {
            stateEmpty();
        } else {
            ((StatisticsTeachListAdapter)mMainAdapter).setNewData(result);

            // A short first page ends paging and hides the end footer: with pageSize 10, 7 rows
            // stop load-more, while 10 rows keep it on.
            if(size < pageSize){
                mMainAdapter.loadMoreEnd(true);
            }
            stateMain();
        }
    }

    @Override/**加载更多*/
    public void showMoreContent(CourseTeacherListBean bean, int pageSize) {
        List<CourseTeacherListBean.ResultBean> result=bean.getResult();
        int size=result == null ? 0 : result.size();

        if(size > 0){
            ((StatisticsTeachListAdapter)mMainAdapter).addData(result);
        }

        // With pageSize 10, 4 rows are appended and paging ends with the end footer shown, while
        // 10 rows finish this load and allow another. An empty page skips addData but still ends
        // paging.
        if(size < pageSize){//上拉加载结束
            mMainAdapter.loadMoreEnd(false);
        } else {//完成此次加载，并允许上拉加载
            mMainAdapter.loadMoreComplete();
        }
    }
}

/*
 * Lists student leave records for a chosen class or student, with pull-to-refresh and paging as
 * the list is scrolled. The popup's selection is stored in mSelectBean. Each request passes it to
 * the presenter, with true for the first page and false for the next one. The presenter answers
 * through showContent, which replaces the list, or showMoreContent, which appends to it. Tapping
 * the title opens the popup, the right title action opens the request form, and tapping a record
 * opens its detail. When either screen returns RESULT_OK, the first page is loaded again.
 */
package com.elterel.modules.ui.vacatestu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.PopupWindow;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.elterel.modules.R;
import com.elterel.modules.base.StateActivity;
import com.elterel.modules.base.contract.vacatestu.VacateContract;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.VacateListBean;
import com.elterel.modules.presenter.vacatestu.VacatePresenter;
import com.elterel.modules.ui.vacatestu.adapter.VacateStuHistoryAdapter;
import com.elterel.modules.widget.ppw.ClassStuSelectPopup2;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * @Description 学生请假记录列表Activity
 */
public class VacateActivity extends StateActivity<VacatePresenter,VacateStuHistoryAdapter> implements VacateContract.View{

    /**
     * Picker for the class or student filter; it is built once in initPopWin and detached from its
     * presenter in onDestroy.
     */
    private ClassStuSelectPopup2 mSelectPop;
    /**
     * Filter passed to every getListData call; it stays null until the popup reports a selection
     * through onSelectChanged.
     */
    private ClassAndStuBean mSelectBean;

    public static void actionStart(Context context){
        context.startActivity(new Intent(context,VacateActivity.class));
    }

    @Override
    protected void initEventAndData() {
        super.initEventAndData();
        initView();
        setTitleBar();
        initRvList();
        initPopWin();
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Asks for the first page (true) with the current filter; this is called again whenever
        // the selection changes or a child screen returns RESULT_OK.
        mPresenter.getListData(mSelectBean,true);
    }

    private void initView() {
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
        mMainAdapter = new VacateStuHistoryAdapter(R.layout.leu_item_list_vacate);
        mMainAdapter.setHeaderAndEmpty(true);
        mMainAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                VacateListBean.ResultBean resultBean = mMainAdapter.getItem(position);
                Intent intent = new Intent(mActivity,VacateStuDetailActivity.class);
                // Passes the tapped record to the detail screen; request code 102 lets
                // onActivityResult reload the list when that screen reports RESULT_OK.
                intent.putExtra("vacate_detail",resultBean);
                startActivityForResult(intent,102);
            }
        });
        // The next page is requested once the list is within 3 items of its end; false tells
        // getListData to fetch the next page, which arrives in showMoreContent.
        mMainAdapter.setPreLoadNumber(3);
        mMainAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPresenter.getListData(mSelectBean,false);
            }
        }, mIdRvList);
        mIdRvList.setLayoutManager(new LinearLayoutManager(mActivity));
        mIdRvList.setItemAnimator(null);
        mIdRvList.setAdapter(mMainAdapter);
    }

    private void initPopWin() {
        if(mSelectPop == null){
            mSelectPop = (ClassStuSelectPopup2) new ClassStuSelectPopup2(mActivity,true,1)
                    .setDimView(mIdRvList)
                    .setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            mIdTitlebar.getTitleCtv().setSelected(false);
                        }
                    });
            mSelectPop.setmView(this);
            mSelectPop.setOnDataChangedListener(new ClassStuSelectPopup2.onDataChangedListener() {
                @Override
                public void onGetDataSuccess(List<ClassAndStuBean> studentsList, List<ClassAndStuBean> classList) {
                    // The title state gets the combined count of students and classes; the add
                    // icon on the right appears only when at least one class came back.
                    setTitleState(studentsList.size() + classList.size());
                    if(classList.size() > 0){
                        mIdTitlebar.setRightDrawable(getResources().getDrawable(R.mipmap.leu_ic_add_circle));
                    }
                }

                @Override
                public void onSelectChanged(ClassAndStuBean classAndStuBean, String title) {
                    setTitleText(title);
                    // The new filter is stored before loadData so that the reload and later pages
                    // both use it.
                    mSelectBean = classAndStuBean;
                    loadData();
                }
            });
            mSelectPop.createPopup();
        }
    }

    public void refresh(){
        mIdSwipeRefresh.setRefreshing(true);
        // Load-more is switched off before page one is requested, so reaching the list end cannot
        // ask for a next page while the list is being replaced.
        mMainAdapter.setEnableLoadMore(false);
        mPresenter.getListData(mSelectBean,true);
    }

    @Override
    protected void clickTitleCtv() {
        super.clickTitleCtv();
        mSelectPop.showAtAnchorView(mIdTitlebar, 2, 0, 0,0);
        // Marks the title as open while the popup shows; the popup's dismiss listener clears it
        // again.
        mIdTitlebar.getTitleCtv().setSelected(true);
    }

    @Override
    protected void clickRightCtv() {
        super.clickRightCtv();
        Intent intent = new Intent(mActivity,VacateStuAskActivity.class);
        // Request code 200 identifies the request form in onActivityResult.
        mActivity.startActivityForResult(intent, 200);
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_vacate_stu_list;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Either child screen reporting RESULT_OK reloads page one; other result codes leave the
        // list as it is.
        if(resultCode == RESULT_OK){
            if(requestCode == 200){
                loadData();
            }else if(requestCode == 102){
                loadData();
            }
        }
    }

    @Override
    public void showContent(VacateListBean vacateListBean, int pageSize) {
        List<VacateListBean.ResultBean> resultList = vacateListBean.getResult();
        int size = resultList == null ? 0 : resultList.size();
        // A null or empty result shows the empty state and leaves the adapter data untouched. With
        // pageSize 10, 4 records are set and then loadMoreEnd(true) is called, because a short
        // page is the last one; 10 records leave load-more open.
        if (size == 0) {
            stateEmpty();
        }else{
            mMainAdapter.setNewData(resultList);
            if(size < pageSize){
                mMainAdapter.loadMoreEnd(true);
            }
            stateMain();
        }
    }

    @Override
    public void showMoreContent(VacateListBean vacateListBean, int pageSize) {
        List<VacateListBean.ResultBean> resultList = vacateListBean.getResult();
        // The next page is appended. A short page such as 0 or 7 of 10 ends paging with
        // loadMoreEnd(false); a full page calls loadMoreComplete so the next scroll can ask again.
        int size = resultList == null ? 0 : resultList.size();
        if (size > 0) {
            mMainAdapter.addData(resultList);
        }
        if (size < pageSize){
            mMainAdapter.loadMoreEnd(false);
        }else{
            mMainAdapter.loadMoreComplete();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSelectPop.detachPresenter();
    }
}

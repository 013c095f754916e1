/*
 * Lists homework entries for the class or child chosen in a title-bar popup, with pull-to-refresh
 * and paged loading. The popup reports the available classes and children to the presenter and
 * sets mSelectBean when a selection changes, which reloads the first page. Tapping a row marks it
 * read when needed and opens HomeWorkDetailsActivity; the delete action removes it through the
 * presenter. The presenter calls back into showContent, showMoreContent, onRead and onDelete.
 * Returning from the details or publish screen with RESULT_OK reloads the list.
 */
package com.elterel.modules.ui.homework.activity;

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
import com.elterel.modules.base.contract.homework.HomeWorkMainContract;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.HomeWorkListBean;
import com.elterel.modules.presenter.homework.HomeWorkMainPresenter;
import com.elterel.modules.ui.homework.adapter.HomeWorkMainAdapter;
import com.elterel.modules.util.ToastUtil;
import com.elterel.modules.widget.ppw.ClassStuSelectPopup;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 家庭作业
 */
public class HomeWorkMainActivity extends StateActivity<HomeWorkMainPresenter, HomeWorkMainAdapter> implements HomeWorkMainContract.View {

    private ClassStuSelectPopup mSelectPop;
    /**
     * Current class or child filter, passed with every list request; it is null until the popup
     * reports a selection.
     */
    private ClassAndStuBean mSelectBean;
    private HomeWorkMainActivity homeWorkMainActivity;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, HomeWorkMainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_homework_main;
    }

    @Override
    protected void initEventAndData() {
        super.initEventAndData();
        homeWorkMainActivity = this;
        initView();
        setTitleBar();
        initRvList();
        initPopWin();
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The true flag asks for the first page; load-more passes false to append the next page.
        mPresenter.getListData(mSelectBean, true);
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    private void initView() {
        mIdTitlebar = (BGATitleBar) findViewById(R.id.id_titlebar);
    }

    private void initRvList() {
        //设置下拉刷新按钮的颜色
        mIdSwipeRefresh.setColorSchemeColors(Color.rgb(47, 223, 189));
        //设置下拉刷新监听器
        mIdSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        mMainAdapter = new HomeWorkMainAdapter(R.layout.leu_item_list_homework_main, mPresenter);
        mMainAdapter.setHeaderAndEmpty(true);
        mMainAdapter.setOnItemChildClickListener(
                new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        HomeWorkListBean.ResultBean recordsBean = mMainAdapter.getItem(position);
                        int id = view.getId();
                        //跳转
                        if (id == R.id.id_content) {
                            ((EasySwipeMenuLayout) view.getParent()).resetStatus();
                            //标记已读
                            if ("0".equals(recordsBean.getReadType())) {
                                mPresenter.addHomeWorkRead(String.valueOf(recordsBean.getSerID()), recordsBean.getSchSerID(), recordsBean.getClassID(), position);
                            }
                            Intent intent = new Intent(mActivity, HomeWorkDetailsActivity.class);
                            intent.putExtra("homework_details", recordsBean);
                            // Class and child lists the popup handed to the presenter through
                            // setClassAndStuBeanList; the cast requires that list to be an
                            // ArrayList.
                            ArrayList<ClassAndStuBean> classAndStuList = (ArrayList<ClassAndStuBean>) mPresenter.getmClassAndStuBeanList();
                            intent.putParcelableArrayListExtra("homework_details_classandstulist", classAndStuList);
                            // Request code 102 is matched in onActivityResult to reload after the
                            // details screen returns.
                            startActivityForResult(intent, 102);
                        } else if (id == R.id.id_txt_delete) {
                            mPresenter.deleteHomeWork(String.valueOf(recordsBean.getSerID()), recordsBean.getUserID(), recordsBean.getClassID(), recordsBean.getSchSerID(), position);
                        }
                    }
                });

        // Asks for the next page while three rows are still left before the end of the list.
        mMainAdapter.setPreLoadNumber(3);
        mMainAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPresenter.getListData(mSelectBean, false);
            }
        }, mIdRvList);

        mIdRvList.setLayoutManager(new LinearLayoutManager(this));
        // Item animations are turned off, so the notifyItemChanged and notifyItemRemoved calls
        // below update rows without animating.
        mIdRvList.setItemAnimator(null);
        mIdRvList.setAdapter(mMainAdapter);
    }

    @Override
    protected void clickRightCtv() {
        super.clickRightCtv();
        Intent intent = new Intent(mActivity, HomeWorkPublishActivity.class);
        // Request code 200 is matched in onActivityResult to reload after publishing.
        mActivity.startActivityForResult(intent, 200);
    }

    @Override
    protected void clickTitleCtv() {
        super.clickTitleCtv();
        mSelectPop.showAtAnchorView(mIdTitlebar, 2, 0, 0, 0);
        mIdTitlebar.getTitleCtv().setSelected(true);
    }

    private void refresh() {
        mIdSwipeRefresh.setRefreshing(true);
        // Load-more is turned off during the refresh so a next-page request cannot run alongside
        // the first-page reload.
        mMainAdapter.setEnableLoadMore(false);
        mPresenter.getListData(mSelectBean, true);
    }

    private void initPopWin() {
        // Created once; later calls keep the existing popup and its listeners.
        if (mSelectPop == null) {
            mSelectPop = new ClassStuSelectPopup(mActivity, true, 1);
            mSelectPop.setDimView(mIdRvList).setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mIdTitlebar.getTitleCtv().setSelected(false);
                }
            });

            mSelectPop.setmView(this);

            mSelectPop.setOnDataChangedListener(new ClassStuSelectPopup.onDataChangedListener() {
                @Override
                public void onGetDataSuccess(List<ClassAndStuBean> classAndStuBeen, List<ClassAndStuBean> childAndStuBeans) {
                    //按班级和小孩的总数设置标题状态
                    setTitleState(classAndStuBeen.size() + childAndStuBeans.size());
                    // The add icon for publishing appears only when at least one class is
                    // available, not for children alone.
                    if (classAndStuBeen.size() > 0) {
                        mIdTitlebar.setRightDrawable(getResources().getDrawable(R.mipmap.leu_ic_add_circle));
                    }
                    mPresenter.setClassAndStuBeanList(classAndStuBeen, childAndStuBeans);
                }

                @Override
                public void onSelectChanged(ClassAndStuBean classAndStuBean, String className) {
                    setTitleText(className);
                    mSelectBean = classAndStuBean;
                    loadData();
                }
            });
            mSelectPop.createPopup();
        }
    }

    @Override
    public void showContent(List<HomeWorkListBean.ResultBean> list, int size, int total) {
        // size is the number of entries received and total the number the presenter reports; an
        // empty first page switches to the empty state instead of showing an empty list.
        if (size == 0) {
            stateEmpty();
        } else {
            mMainAdapter.setNewData(list);
            // For example, 10 received of 25 ends load-more with the footer hidden, while a page
            // that already holds the total leaves load-more open.
            if (size < total) {
                mMainAdapter.loadMoreEnd(true);
            }
            stateMain();
        }
    }

    @Override
    public void showMoreContent(List<HomeWorkListBean.ResultBean> list, int size, int total) {
        if (size > 0) {
            mMainAdapter.addData(list);
        }
        // A page smaller than the total ends load-more with the footer kept visible; otherwise
        // loading is marked complete so another page can be requested.
        if (size < total) {
            mMainAdapter.loadMoreEnd(false);
        } else {
            mMainAdapter.loadMoreComplete();
        }
    }

    @Override
    public void onRead(int position) {
        // The row is changed locally so it shows as read without reloading the list.
        mMainAdapter.getData().get(position).setReadType("1");
        mMainAdapter.notifyItemChanged(position);
    }

    @Override
    public void onDelete(int position) {
        // Removes the row by the position captured when delete was tapped.
        mMainAdapter.getData().remove(position);
        mMainAdapter.notifyItemRemoved(position);
        ToastUtil.show("删除成功");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both request codes reload the first page; results other than RESULT_OK are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 200:
                    loadData();
                    break;
                case 102:
                    loadData();
                    break;
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The popup holds a presenter of its own, which is detached here along with the activity.
        mSelectPop.detachPresenter();
    }
}

/*
 * Shows a paged, pull-to-refresh list of course teachers, filtered by a class or student picked
 * from a popup under the title bar, and lets the user dial a teacher or post the teacher's row on
 * the event bus. initEventAndData wires the title bar, the list and the popup. Picking an entry in
 * the popup stores it in mSelectBean and calls loadData, which asks the presenter for the first
 * page. Results come back through showContent and showMoreContent, and both compare the returned
 * row count with pageTotal to decide whether loading more can continue. mSelectPop must exist
 * before clickTitleCtv or onDestroy run, since both use it without a null check.
 */
package com.elterel.modules.ui.courseteacher.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.elterel.modules.R;
import com.elterel.modules.base.StateActivity;
import com.elterel.modules.base.contract.courseteacher.CourseTeacherListContract;
import com.elterel.modules.component.RxBus;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.CourseTeacherListBean;
import com.elterel.modules.presenter.courseteacher.CourseTeacherListPresenter;
import com.elterel.modules.ui.courseteacher.adapter.CourseTeacherListAdapter;
import com.elterel.modules.util.ToastUtil;
import com.elterel.modules.widget.ppw.ClassStuSelectPopup2;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Func: 课程老师列表
 */

public class CourseTeacherListActivity extends StateActivity<CourseTeacherListPresenter,
        CourseTeacherListAdapter>
        implements CourseTeacherListContract.View {

    /**
     * The class/student picker. It receives this activity through setmView and is released with
     * detachPresenter in onDestroy.
     */
    private ClassStuSelectPopup2 mSelectPop;
    /**
     * The current filter, handed unchanged to every getListData call; it stays null until the
     * popup reports a selection.
     */
    private ClassAndStuBean mSelectBean;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, CourseTeacherListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void clickTitleCtv() {
        super.clickTitleCtv();
        // Anchors the picker to the title bar and marks the title selected; the popup's dismiss
        // listener clears that state again.
        mSelectPop.showAtAnchorView(mIdTitlebar, 2, 0, 0, 0);
        mIdTitlebar.getTitleCtv().setSelected(true);
    }

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_course_teacher_list;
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
        // true is used for reloads from the first page; the load-more listener passes false for
        // the next page.
        mPresenter.getListData(mSelectBean, true);
    }

    private void initView() {
        mIdTitlebar = (BGATitleBar) findViewById(R.id.id_titlebar);
    }

    private void initRvList() {
        mIdSwipeRefresh.setColorSchemeColors(Color.rgb(0x2F, 0xDF, 0xBD));
        mIdSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                refresh();
            }
        });
        // The adapter starts with no data; rows arrive later through setNewData and addData.
        mMainAdapter = new CourseTeacherListAdapter(R.layout.leu_item_list_course_teacher_list);
        mMainAdapter.setHeaderAndEmpty(true);
        mMainAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CourseTeacherListBean.ResultBean bean = mMainAdapter.getItem(position);

                int id = view.getId();
                // Both phone numbers are gathered so the action depends on how many are non-empty:
                // none shows a toast, one dials directly, and two open a chooser dialog.
                if (id == R.id.id_txt_phone) {
                    final List<String> phoneList = new ArrayList<>();
                    if(!TextUtils.isEmpty(bean.getTeaTel())){
                        phoneList.add(bean.getTeaTel());
                    }

                    if(!TextUtils.isEmpty(bean.getTel2())){
                        phoneList.add(bean.getTel2());
                    }
                    int size = phoneList.size();
                    if(size==0){
                        ToastUtil.show("没有该老师的联系电话");
                    }else if(size==1){
                        // ACTION_DIAL only opens the dialer with the number filled in, so no call
                        // permission is needed.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + phoneList.get(0)));
                        startActivity(intent);
                    }else{
                        new MaterialDialog.Builder(mActivity)
                                .title(R.string.leu_dialog_select_phone)
                                .items(phoneList)
                                .itemsCallback(new MaterialDialog.ListCallback() {
                                    @Override
                                    public void onSelection(MaterialDialog dialog, View itemView,
                                                            int position,
                                                            CharSequence text) {
                                        Intent intent = new Intent(Intent.ACTION_DIAL);
                                        intent.setData(Uri.parse("tel:" + text));
                                        startActivity(intent);
                                    }
                                })
                                .show();
                    }
                } else if (id == R.id.id_txt_msg) {
                    // Hands the whole row to RxBus subscribers; this screen does nothing else on a
                    // message tap.
                    RxBus.getInstance().post(bean);
                }
            }
        });
        // Requests the next page once the list scrolls to within three items of its end.
        mMainAdapter.setPreLoadNumber(3);
        mMainAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPresenter.getListData(mSelectBean, false);
            }
        }, mIdRvList);
        mIdRvList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager
                .VERTICAL, false));
        // With no item animator, swapping in new data does not animate the rows.
        mIdRvList.setItemAnimator(null);
        mIdRvList.setAdapter(mMainAdapter);
    }

    private void initPopWin() {
        // The guard makes a second call reuse the existing popup instead of creating another one.
        if (mSelectPop == null) {
            mSelectPop = new ClassStuSelectPopup2(mActivity,true,1);
            mSelectPop.setDimView(mIdRvList).setOnDismissListener(new
                    PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    mIdTitlebar.getTitleCtv().setSelected(false);
                }
            });
            mSelectPop.setmView(this);
            mSelectPop.setOnDataChangedListener(new ClassStuSelectPopup2.onDataChangedListener() {
                @Override
                public void onGetDataSuccess(List<ClassAndStuBean> classList, List<ClassAndStuBean>
                        stuList) {
                    // The title state gets the total of classes plus students; for example, 2
                    // classes and 5 students give 7.
                    setTitleState(classList.size() + stuList.size());
                }

                @Override
                public void onSelectChanged(ClassAndStuBean selectBean, String name) {
                    setTitleText(name);

                    // Stored before loadData so that the reload uses the new filter.
                    mSelectBean = selectBean;
                    loadData();
                }
            });
            mSelectPop.createPopup();
        }
    }

    private void refresh() {
        // Load-more is switched off during a reload so that a next-page request cannot run
        // alongside the first-page request.
        mIdSwipeRefresh.setRefreshing(true);
        mMainAdapter.setEnableLoadMore(false);
        mPresenter.getListData(mSelectBean, true);
    }

    @Override
    public void showContent(CourseTeacherListBean data, int pageTotal) {
        List<CourseTeacherListBean.ResultBean> result = data.getResult();
        // A null result counts as an empty list.
        int size = result == null ? 0 : result.size();
        if(size==0){
            stateEmpty();
        }else{
            mMainAdapter.setNewData(result);
            // A first page shorter than pageTotal means there are no further pages: with pageTotal
            // 10 and 4 rows, loadMoreEnd(true) stops load-more at once.
            if(size<pageTotal){
                mMainAdapter.loadMoreEnd(true);
            }

            stateMain();
        }
    }

    @Override
    public void showMoreContent(CourseTeacherListBean data, int pageTotal) {
        List<CourseTeacherListBean.ResultBean> result = data.getResult();
        int size = result == null ? 0 : result.size();
        if(size>0){
            mMainAdapter.addData(result);
        }
        // The same test applies to appended pages. 10 rows with pageTotal 10 completes this load
        // and allows another; 3 rows ends loading with loadMoreEnd(false), unlike the true passed
        // in showContent.
        if(size<pageTotal){
            mMainAdapter.loadMoreEnd(false);
        }else{
            mMainAdapter.loadMoreComplete();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the popup's presenter along with the activity.
        mSelectPop.detachPresenter();
    }

    @Override
    protected void initInject() {
        // Runs the activity component's injector, which sets mPresenter through the members
        // injector.
        getActivityComponent().inject(this);
    }

}

/*
 * Shows a paged list of assignments for the class, teacher or student picked in a title-bar popup,
 * and sends taps on its rows to the publish, edit, delete, search and detail screens. At start-up
 * the presenter fetches the pickable entries, which arrive in showSelect and fill the popup. A
 * pick sets mSelectBean and clears mWorkSearchBean. It then either loads the list at once or first
 * fetches subject tabs, and choosing a tab starts the load. Every list request carries mSelectBean
 * and mWorkSearchBean; results come back through showContent, which replaces the rows, and
 * showMoreContent, which appends them.
 */
package com.elterel.modules.ui.work.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Parcelable;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.elterel.modules.R;
import com.elterel.modules.base.StateActivity;
import com.elterel.modules.base.contract.work.WorkListContract;
import com.elterel.modules.model.bean.NewClassAndStuBean;
import com.elterel.modules.model.bean.TeaSubjectBean;
import com.elterel.modules.model.bean.WorkListBean;
import com.elterel.modules.model.bean.WorkSearchBean;
import com.elterel.modules.model.bean.WorkZuoyeBean;
import com.elterel.modules.model.bean.WorkZyObjBean;
import com.elterel.modules.presenter.work.WorkListPresenter;
import com.elterel.modules.ui.work.adapter.WorkClassAdapter;
import com.elterel.modules.ui.work.adapter.WorkListAdapter;
import com.elterel.modules.util.DensityUtil;
import com.elterel.modules.util.audio.AudioPlayManager;
import com.elterel.modules.widget.ppw.MajorClassStuSelectPopup;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zyyoona7.lib.EasyPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * 作业列表页
 */
public class WorkListActivity extends StateActivity<WorkListPresenter, WorkListAdapter> implements WorkListContract.View,
        View.OnClickListener {

    /**
     * Subject tabs, shown only when the picked entry's user type is "3"; tab positions map
     * one-to-one onto mSubjectList.
     */
    private TabLayout mIdTabLayout;
    /**
     * Picker shown from the title; created once in initPopWin and filled later by showSelect.
     */
    private MajorClassStuSelectPopup mSelectPop;
    /**
     * Small edit/delete popup anchored to a row's more icon; both of its entries are handled in
     * onClick.
     */
    private EasyPopup mDeletePop;

    /**
     * Current pick from the popup; null until the user chooses one, and passed to every list
     * request.
     */
    private NewClassAndStuBean mSelectBean;
    /**
     * Subjects from the last onGetSubject call, indexed by tab position.
     */
    private List<TeaSubjectBean> mSubjectList;
    /**
     * Optional filter for list requests: reset to null on every new pick, replaced by the search
     * screen's result, or created or updated by tab selection.
     */
    private WorkSearchBean mWorkSearchBean;
    /**
     * Row last touched through one of its child views; onClick reads it later to know which
     * assignment to edit or delete.
     */
    private WorkListBean.Content mSelectItem;
    /**
     * Adapter position of mSelectItem, handed to the presenter on delete so onDeleteItem can
     * remove the same index.
     */
    private int mSelectItemPos;

    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, WorkListActivity.class));
    }

    @Override
    protected void initInject() {
        // Supplies mPresenter, which every later step calls into.
        getActivityComponent().inject(this);
    }

    @Override
    protected void clickTitleCtv() {
        super.clickTitleCtv();
        // Marks the title as selected while the picker is open; the dismiss listener set in
        // initPopWin clears the mark again.
        mSelectPop.showAtAnchorView(mIdTitlebar, 2, 0, 0, 0);
        mIdTitlebar.getTitleCtv().setSelected(true);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void clickRightCtv() {
        super.clickRightCtv();
        // Stops any playing audio before leaving for another screen.
        AudioPlayManager.getInstance().stopPlay();
        // If any of the four permissions is refused, the tap does nothing.
        new RxPermissions(mActivity).request(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.WAKE_LOCK,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(grantResult -> {
                    //grantResult是否获得全部权限
                    if (grantResult) {
                        Intent intent = new Intent(mActivity, WorkPublishActivity.class);
                        intent.putExtra("isPublish", true);
                        // Request code 200 makes onActivityResult reload the list when the publish
                        // screen returns RESULT_OK.
                        intent.putParcelableArrayListExtra("classList", (ArrayList<? extends Parcelable>) mPresenter.getClassList());
                        startActivityForResult(intent, 200);
                    }
                });

    }

    @Override
    protected void cickRightSecondaryCtv() {
        super.clickRightCtv();
        AudioPlayManager.getInstance().stopPlay();
        // Opens search with the current pick; under code 105 a RESULT_OK reply's "search" extra
        // replaces mWorkSearchBean and the list reloads.
        Intent intent = new Intent(mActivity, WorkSearchActivity.class);
        intent.putExtra("SelectBean", (Parcelable) mSelectBean);
        startActivityForResult(intent, 105);
    }

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_work_list;
    }

    @Override
    protected void initEventAndData() {
        super.initEventAndData();
        // Views, list and popups must exist before getClassAndStuList runs, because its reply,
        // showSelect, writes into mSelectPop and the title bar.
        initView();
        setTitleBar();
        initRvList();
        initPopWin();
        mPresenter.getClassAndStuList();
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The true flag marks a reload from the start, unlike the load-more call, which passes
        // false. It is also used after returning from publish, edit or search.
        mPresenter.getListData(mSelectBean, mWorkSearchBean, true);
    }

    private void initView() {
        mIdTitlebar = (BGATitleBar) findViewById(R.id.id_titlebar);
        mIdTabLayout = (TabLayout) findViewById(R.id.id_tabLayout);
        // Selecting a tab puts that subject's id into the filter and reloads. A filter that
        // already exists keeps its other fields; a new filter also takes the subject's name.
        mIdTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // Relies on onGetSubject having built the tabs in the same order as mSubjectList.
                TeaSubjectBean subjectBean = mSubjectList.get(position);
                if (mWorkSearchBean != null) {
                    mWorkSearchBean.setSubjectId(subjectBean.getSubId());
                } else {
                    mWorkSearchBean = new WorkSearchBean();
                    mWorkSearchBean.setName(subjectBean.getName());
                    mWorkSearchBean.setSubjectId(subjectBean.getSubId());
                }
                loadData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void initPopWin() {
        // Null checks keep each popup from being built more than once.
        if (mSelectPop == null) {
            // Dims the list while the picker is open; closing it clears the title's selected
            // state.
            mSelectPop = (MajorClassStuSelectPopup) new MajorClassStuSelectPopup(mActivity)
                    .setDimView(mIdRvList)
                    .setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            mIdTitlebar.getTitleCtv().setSelected(false);
                        }
                    });
            mSelectPop.setOnDataChangedListener(new MajorClassStuSelectPopup.onDataChangedListener() {
                @Override
                public void onSelectChanged(NewClassAndStuBean bean, String content) {
                    setTitleText(content);
                    mSelectBean = bean;
                    // A new pick drops any earlier search or subject filter, so results reflect
                    // only the pick.
                    mWorkSearchBean = null;
                    // For user type "3", the tabs are shown and the adapter is put in non-teacher
                    // mode, and the list waits for the tab selection that follows the subject
                    // load. Any other type hides the tabs, switches to teacher mode and loads at
                    // once.
                    if (TextUtils.equals("3", bean.getUserType())) {
                        mIdTabLayout.setVisibility(View.VISIBLE);
                        mMainAdapter.setIsTea(false);
                        //学生获取科目列表
                        mPresenter.getSubjects(mSelectBean.getStuID());
                    } else {
                        mIdTabLayout.setVisibility(View.GONE);
                        mMainAdapter.setIsTea(true);
                        loadData();
                    }
                }
            });
            mSelectPop.createPopup();
        }
        if (mDeletePop == null) {
            mDeletePop = new EasyPopup(mActivity)
                    .setContentView(R.layout.leu_ppw_work_delete)
                    .setFocusAndOutsideEnable(true)
                    .setWidth(DensityUtil.dip2px(mActivity, 80))
                    .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .createPopup();
            TextView idTxtEdit = (TextView) mDeletePop.getView(R.id.id_txt_edit);
            TextView idTxtDelete = (TextView) mDeletePop.getView(R.id.id_txt_delete);
            // Both entries act on mSelectItem, which the row's child click set just before.
            idTxtEdit.setOnClickListener(this);
            idTxtDelete.setOnClickListener(this);
        }
    }

    private void showClassPop(View anchor, List<WorkZyObjBean> objList) {
        // A fresh popup is built on every tap, listing all the classes the row's assignment
        // targets.
        EasyPopup classPop = new EasyPopup(mActivity)
                .setContentView(R.layout.leu_ppw_work_class)
                .setFocusAndOutsideEnable(true)
                .setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .createPopup();
        RecyclerView rvList = (RecyclerView) classPop.getView(R.id.id_rv_list);
        WorkClassAdapter classAdapter = new WorkClassAdapter();
        // Nested scrolling is turned off so the short list inside the popup handles its own
        // scrolling.
        rvList.setNestedScrollingEnabled(false);
        rvList.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        rvList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvList.setAdapter(classAdapter);
        classAdapter.setNewData(objList);
        classPop.showAtAnchorView(anchor, 2, 0, 0, 0);
    }

    private void initRvList() {
        mIdSwipeRefresh.setColorSchemeColors(Color.rgb(47, 223, 189));
        // Pull-to-refresh goes through refresh(), which also turns off load-more during the
        // reload.
        mIdSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        mMainAdapter = new WorkListAdapter();
        mMainAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Stored before branching so that the edit/delete popup, opened below, can later
                // find the row.
                mSelectItem = mMainAdapter.getItem(position);
                mSelectItemPos = position;
                WorkZuoyeBean zuoye = mSelectItem.getZuoye();
                int id = view.getId();
                if (id == R.id.id_img_more) {
                    mDeletePop.showAtAnchorView(view, 2, 0, 0, 0);
                } else if (id == R.id.id_txt_submitted || id == R.id.id_txt_correct || id == R.id.id_txt_submit) {
                    // Only assignments with type id 1 open the student page; for other types the
                    // tap does nothing. Code 200 reloads the list when that page returns
                    // RESULT_OK.
                    if (zuoye != null && zuoye.getZuoyeTypeId() == 1) {
                        /**
                         * 学生提交页
                         * 1.找作业Id zuoye.getId()
                         * 2.是否已完成
                         * 3.找到学生Id
                         * 4.找到作业图标
                         */
                        AudioPlayManager.getInstance().stopPlay();
                        Intent intent = new Intent(mActivity, WorkStuInfoActivity.class);
                        intent.putExtra("zuoyeId", zuoye.getId());
                        intent.putExtra("isComplete", zuoye.getIsComplete());
                        intent.putExtra("userId", mSelectBean.getStuID());
                        intent.putExtra("profilePicture", zuoye.getProfilePicture());
                        startActivityForResult(intent, 200);
                    }
                } else if (id == R.id.id_btn_detail) {
                    List<WorkZyObjBean> zyObj = mSelectItem.getZyObj();
                    // Needs a type-1 assignment with at least one class. The detail page is not
                    // started for a result, so returning from it does not reload.
                    if (zuoye != null && zuoye.getZuoyeTypeId() == 1 && zyObj != null && zyObj.size() > 0) {
                        /**
                         * 老师详情页
                         * 1.找到作业Id
                         * 2.找到班级Id,不管几个班级，都是第一个班级Id
                         */
                        AudioPlayManager.getInstance().stopPlay();
                        WorkTeaInfoActivity.actionStart(mActivity, zuoye.getId(), zyObj.get(0).getClassId(), zuoye.getProfilePicture());
                    }
                } else if (id == R.id.id_txt_classname) {
                    List<WorkZyObjBean> objList = mSelectItem.getZyObj();
                    // A null or empty class list shows no popup.
                    if (objList != null && objList.size() > 0) {
                        showClassPop(view, objList);
                    }
                }
            }
        });
        // Load-more fires once the user scrolls to within 3 items of the end.
        mMainAdapter.setPreLoadNumber(3);
        mMainAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // False requests the next page; the reply arrives in showMoreContent.
                mPresenter.getListData(mSelectBean, mWorkSearchBean, false);
            }
        }, mIdRvList);

        mIdRvList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // With no item animator, removals from onDeleteItem show without animation.
        mIdRvList.setItemAnimator(null);
        mIdRvList.setAdapter(mMainAdapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.id_txt_edit) {
            AudioPlayManager.getInstance().stopPlay();
            mDeletePop.dismiss();
            Intent intent = new Intent(mActivity, WorkPublishActivity.class);
            // The publish screen is reused in edit mode with the whole row as "data"; code 200
            // reloads the list on RESULT_OK.
            intent.putExtra("isPublish", false);
            intent.putExtra("data", mSelectItem);
            intent.putParcelableArrayListExtra("classList", (ArrayList<? extends Parcelable>) mPresenter.getClassList());
            startActivityForResult(intent, 200);
        } else if (id == R.id.id_txt_delete) {
            // Passes the row position so it can come back to onDeleteItem for removal.
            mPresenter.deleteWork(mSelectItem.getZuoye().getId(), mSelectItemPos);
            mDeletePop.dismiss();
        }
    }

    protected void refresh() {
        // Shows the spinner and turns off load-more so no page append is requested while the first
        // page reloads.
        mIdSwipeRefresh.setRefreshing(true);
        mMainAdapter.setEnableLoadMore(false);
        mPresenter.getListData(mSelectBean, mWorkSearchBean, true);
    }

    @Override
    public void showSelect(List<NewClassAndStuBean> stuList, List<NewClassAndStuBean> teaList) {
        // The add icon is set only when stuList has entries; setTitleState gets the total count of
        // both lists.
        if (stuList.size() > 0) {
            mIdTitlebar.setRightDrawable(getResources().getDrawable(R.mipmap.leu_ic_add_circle));
        }
        setTitleState(stuList.size() + teaList.size());
        mSelectPop.setNewData(stuList, teaList);
    }

    @Override
    public void showContent(WorkListBean listBean, int pageSize) {
        List<WorkListBean.Content> content = listBean.getContent();
        // A null list counts as empty and shows the empty state. A page shorter than pageSize
        // means nothing is left, e.g. 7 rows with pageSize 10. Then loadMoreEnd(true) ends paging
        // and hides the end footer.
        int size = content == null ? 0 : content.size();
        if (size == 0) {
            stateEmpty();
        } else {
            mMainAdapter.setNewData(content);
            if (size < pageSize) {
                mMainAdapter.loadMoreEnd(true);
            }
            stateMain();
        }
    }

    @Override
    public void showMoreContent(WorkListBean listBean, int pageSize) {
        List<WorkListBean.Content> content = listBean.getContent();
        // A page shorter than pageSize, including an empty one, ends paging with the end footer
        // shown. A full page, e.g. 10 of 10, calls loadMoreComplete so the next scroll can ask for
        // more.
        int size = content == null ? 0 : content.size();
        if (size > 0) {
            mMainAdapter.addData(content);
        }
        if (size < pageSize) {
            mMainAdapter.loadMoreEnd(false);
        } else {
            mMainAdapter.loadMoreComplete();
        }
    }

    @Override
    public void onGetSubject(List<TeaSubjectBean> list) {
        // Tabs are rebuilt from scratch. The first tab added becomes selected, which fires
        // onTabSelected and loads the first subject's list; an empty list leaves no tabs and
        // starts no load.
        mSubjectList = list;
        mIdTabLayout.removeAllTabs();
        for (TeaSubjectBean item : list) {
            mIdTabLayout.addTab(mIdTabLayout.newTab().setText(item.getName()));
        }
    }

    @Override
    public void onDeleteItem(int pos) {
        mMainAdapter.getData().remove(pos);
        // Adapter positions count header views, so the header count is added to the data index.
        mMainAdapter.notifyItemRemoved(pos + mMainAdapter.getHeaderLayoutCount());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored. Code 200 reloads as is; code 105 first takes
        // the new filter from the "search" extra.
        if (resultCode == RESULT_OK) {
            if (requestCode == 200) {
                loadData();
            } else if (requestCode == 105) {
                mWorkSearchBean = data.getParcelableExtra("search");
                loadData();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops audio that may still be playing when the screen is destroyed.
        AudioPlayManager.getInstance().stopPlay();
    }
}

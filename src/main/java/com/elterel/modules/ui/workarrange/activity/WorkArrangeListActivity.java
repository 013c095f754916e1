/*
 * Shows work plans grouped under one expandable header per day, with type filtering, search,
 * paging in both directions, editing and deleting. initEventAndData wires the views, asks the
 * presenter for the plan types that build the filter popup, and calls refresh. Every list request
 * sends the shared mWorkType and mSearchtile plus a code: 100 for a fresh load, 101 for the next
 * page and 102 for earlier data. stateError branches on the same codes. Results arrive in
 * showContent, showLoadContent and showUpFetchContent, and each turns plans into day headers
 * through getMultiItemEntities. Publishing and editing both use request code 200.
 */
package com.elterel.modules.ui.workarrange.activity;

import android.content.Intent;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.elterel.modules.R;
import com.elterel.modules.base.BaseActivity;
import com.elterel.modules.base.contract.workarrange.WorkArrangeListContract;
import com.elterel.modules.model.bean.AlarmBean;
import com.elterel.modules.model.bean.WorkArrangeLevel0;
import com.elterel.modules.model.bean.WorkPlanBean;
import com.elterel.modules.presenter.workarrange.WorkArrangeListPresenter;
import com.elterel.modules.ui.workarrange.adapter.WorkArrangeListAdapter;
import com.elterel.modules.util.AlarmTimerUtil;
import com.elterel.modules.util.DateUtil;
import com.elterel.modules.util.MyUtil;
import com.elterel.modules.util.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zyyoona7.lib.EasyPopup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;

/**
 * Depiction：工作安排列表<br>
 */

public class WorkArrangeListActivity extends BaseActivity<WorkArrangeListPresenter> implements WorkArrangeListContract
        .View, View.OnClickListener {
    private RecyclerView mIdRvList;
    private EditText mIdEdtSearch;
    private LinearLayout mIdLLayoutContent;
    private EasyPopup mSelectPop;
    private TextView mIdTxtSchool;
    private TextView mIdTxtDepartment;
    private TextView mIdTxtPersonage;
    /**
     * Trimmed search text, updated on every edit but only sent with the next request; an empty
     * mWorkType means no type filter.
     */
    private String mSearchtile = "";
    private String mWorkType = "";
    /**
     * State views are inflated once in initView and swapped in as the adapter's empty view;
     * tapping any of them reruns refresh.
     */
    private View notDataView;
    private View errorView;
    private View notNetView;
    private WorkArrangeListAdapter mMainAdapter;

    @Override
    protected void clickTitleCtv() {
        // The popup is built only once onGetWorkPlanType delivers the types, so a title tap before
        // then does nothing; the selected state is cleared again by the popup's dismiss listener.
        super.clickTitleCtv();
        if (mSelectPop != null) {
            mSelectPop.showAtAnchorView(mIdTitlebar, 2, 0, 0, 0);
            mIdTitlebar.getTitleCtv().setSelected(true);
        }
    }

    //发布工作安排
    @Override
    protected void clickRightCtv() {
        super.clickRightCtv();
        Intent intent = new Intent(mActivity, WorkArrangePublishActivity.class);
        // Request code 200 is the one onActivityResult checks before reloading.
        mActivity.startActivityForResult(intent, 200);
    }

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_list_work_arrange;
    }

    @Override
    protected void initEventAndData() {
        // initRvList uses mIdRvList found by initView, and refresh needs the adapter created by
        // initRvList, so this order must hold.
        initView();
        setTitleBar();
        setEnableTitleClick(true);
        initRvList();
        mPresenter.getWorkPlanType();
        refresh();
    }

    //刷新工作安排列表
    protected void refresh() {
        // The loading view replaces the list and paging is switched off, so load-more and up-fetch
        // cannot fire until stateMain, stateNoNetWork or stateError(100) turns them back on.
        stateLoading();
        mPresenter.getWorkPlanData(mWorkType, mSearchtile, 100);
    }

    private void initView() {
        mIdTitlebar = (BGATitleBar) findViewById(R.id.id_titlebar);
        mIdRvList = (RecyclerView) findViewById(R.id.id_rv_list);
        mIdEdtSearch = (EditText) findViewById(R.id.id_edt_search);
        mIdLLayoutContent = (LinearLayout) findViewById(R.id.id_lLayout_content);

        // Inflated against the list's parent to get layout parameters but not attached, because
        // the adapter places it itself as the empty view.
        notDataView = getLayoutInflater().inflate(R.layout.leu_state_empty_view, (ViewGroup) mIdRvList.getParent(),
                false);
        notDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        errorView = getLayoutInflater().inflate(R.layout.leu_state_error_view, (ViewGroup) mIdRvList.getParent(),
                false);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        notNetView = getLayoutInflater().inflate(R.layout.leu_state_no_network_view, (ViewGroup) mIdRvList.getParent(),
                false);
        notNetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });

        mIdEdtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only records the text; the search itself runs when the keyboard's search action
                // is pressed.
                mSearchtile = mIdEdtSearch.getText().toString().trim();
            }
        });
        mIdEdtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    refresh();
                }
                // True is returned for every action, so the editor's default handling never runs,
                // for search and non-search actions alike.
                return true;
            }
        });
    }

    private void initRvList() {
        mMainAdapter = new WorkArrangeListAdapter();
        // Lets the empty view show together with any header view.
        mMainAdapter.setHeaderAndEmpty(true);
        mMainAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // Child clicks come from plan rows, so the item is cast to WorkPlanBean; edit
                // opens the publisher with the bean, and delete asks for confirmation first.
                final WorkPlanBean entity = (WorkPlanBean) mMainAdapter.getItem(position);
                int i = view.getId();
                if (i == R.id.id_txt_edit) {
                    Intent intent = new Intent(mActivity, WorkArrangePublishActivity.class);
                    intent.putExtra("work_arrange_bean", (Parcelable) entity);
                    // Uses the same request code 200 as publishing, so a saved edit also triggers
                    // the reload in onActivityResult.
                    mActivity.startActivityForResult(intent, 200);

                } else if (i == R.id.id_txt_delete) {
                    new MaterialDialog.Builder(mActivity)
                            .content(R.string.leu_dialog_delect)
                            .positiveText(R.string.leu_dialog_agree)
                            .negativeText(R.string.leu_dialog_disagree)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // Runs only on the positive button; onDelete removes rows by
                                    // plan id rather than by this position.
                                    mPresenter.deleteWorkPlanById(entity.getId(), position);
                                }
                            })
                            .show();
                }
            }
        });
        mMainAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPresenter.getWorkPlanData(mWorkType, mSearchtile, 101);
            }
        }, mIdRvList);

        //向上拉取更早的数据
        mMainAdapter.setStartUpFetchPosition(0); // 开始拉取更多的位置
        mMainAdapter.setUpFetchListener(new BaseQuickAdapter.UpFetchListener() {
            @Override
            public void onUpFetch() {
                // Marks an up-fetch as in progress so the adapter does not trigger another;
                // showUpFetchContent and stateError(102) clear it.
                mMainAdapter.setUpFetching(true);
                mPresenter.getWorkPlanData(mWorkType, mSearchtile, 102);
            }
        });

        mIdRvList.setLayoutManager(new LinearLayoutManager(this));
        mIdRvList.setItemAnimator(null);
        mIdRvList.setAdapter(mMainAdapter);
    }

    @Override
    public void showContent(List<WorkPlanBean> list, String startDate, String endDate) {
        // An empty endDate is taken as no data at all; otherwise the list is replaced with new day
        // headers, and all of them are expanded so the plan rows show.
        if (TextUtils.isEmpty(endDate)) {
            stateEmpty();
        } else {
            ArrayList<MultiItemEntity> datas;
            datas = getMultiItemEntities(list, startDate, endDate);
            mMainAdapter.setNewData(datas);
            mMainAdapter.expandAll();
            mMainAdapter.loadMoreComplete();
            stateMain();
        }
    }

    @Override
    public void showLoadContent(List<WorkPlanBean> list, String startDate, String endDate) {
        // An empty endDate here means no further pages, so the footer switches to its end state;
        // otherwise the new headers are appended after the current ones.
        if (TextUtils.isEmpty(endDate)) {
            mMainAdapter.loadMoreEnd();
        } else {
            ArrayList<MultiItemEntity> datas;
            datas = getMultiItemEntities(list, startDate, endDate);
            mMainAdapter.addData(datas);
            mMainAdapter.expandAll();
            mMainAdapter.loadMoreComplete();
        }
    }

    @Override
    public void showUpFetchContent(List<WorkPlanBean> list, String startDate, String endDate) {
        int size;
        // An empty startDate means nothing earlier exists, so up-fetch stays off until stateMain,
        // stateNoNetWork or stateError(100) enables it again.
        if (TextUtils.isEmpty(startDate)) {
            mMainAdapter.setUpFetchEnable(false);
        } else {
            ArrayList<MultiItemEntity> upList;
            upList = getMultiItemEntities(list, startDate, endDate);
            // size is the item count before the new headers go in at the top.
            size = mMainAdapter.getData().size();
            mMainAdapter.addData(0, upList);
            // The inserted headers sit at positions headerCount through headerCount +
            // upList.size() - 1. They are expanded from the last one upward, so the children added
            // by one expansion do not shift positions still waiting. With one header view, 5 old
            // items and 2 new headers, the data grows to 7 and i runs from 7 - 1 + 1 - 5 = 2 down
            // to 1.
            for (int i = (mMainAdapter.getData().size() - 1 + mMainAdapter.getHeaderLayoutCount() - size); i >=
                    mMainAdapter.getHeaderLayoutCount(); i--) {
                mMainAdapter.expandAll(i, true, true);
            }
        }
        // Cleared on both branches, so a finished up-fetch, empty or not, lets the next one fire.
        mMainAdapter.setUpFetching(false);
    }

    @Override
    public void onDelete(int leveOneId, int leveTwoId) {
        // Rows are removed straight from the adapter's backing list, which is why
        // notifyDataSetChanged is called afterwards.
        Iterator<MultiItemEntity> it = mMainAdapter.getData().iterator();
        while (it.hasNext()) {
            MultiItemEntity entity = it.next();
            // A plan spanning several days appears under each of those headers, so every header's
            // sub-items are searched. A header left with no plans is dropped.
            if (entity.getItemType() == 0) { // 父节点
                WorkArrangeLevel0 parents = (WorkArrangeLevel0) entity;
                List<WorkPlanBean> parentData = parents.getSubItems();
                Iterator<WorkPlanBean> middleIt = parentData.iterator();
                while (middleIt.hasNext()) {
                    if (leveOneId == middleIt.next().getId()) {
                        middleIt.remove();
                    }
                }
                if (parentData.size() == 0) {
                    it.remove();
                }
            } else if (entity.getItemType() == 1) {
                if (leveOneId == ((WorkPlanBean) entity).getId()) {
                    it.remove();
                }
            }
        }
        // The plan's id is the alarm id passed to cancelAlarmTimer.
        AlarmTimerUtil.cancelAlarmTimer(mActivity, leveOneId);
        ToastUtil.show("删除成功");
        mMainAdapter.notifyDataSetChanged();
        // Deleting the last plan switches to the empty view.
        if (mMainAdapter.getData().size() == 0) {
            stateEmpty();
        }
    }

    @Override
    public void onGetWorkPlanType(List<String> typeString) {
        initPopWin(typeString);
    }

    /**
     * 设置提醒
     */
    @Override
    public void onSetReminds(List<AlarmBean> saveReminders) {
        // A null or empty list leaves existing alarms as they are.
        if (saveReminders != null && saveReminders.size() > 0) {
            AlarmTimerUtil.setAllAlarmTimer(mActivity, saveReminders);
        }
    }

    @NonNull
    private ArrayList<MultiItemEntity> getMultiItemEntities(List<WorkPlanBean> list, String startDate, String
            endDate) {
        // LinkedHashMap keeps the days in the order they are first met while walking the plans,
        // and that order becomes the header order; the days are not sorted here.
        Map<String, List<WorkPlanBean>> map = new LinkedHashMap<>();
        for (WorkPlanBean bean : list) {
            // Both plan dates are cut to their first 10 characters, and the window end is moved
            // back one day, so endDate acts as exclusive. LocalDate.parse needs endDate in ISO
            // yyyy-MM-dd form or it throws.
            List<String> beTweenList = DateUtil.getBetweenDates(bean.getStartDate().substring(0, 10), bean
                    .getEndDate().substring(0, 10), startDate, LocalDate.parse(endDate).minusDays(1).toString());
            for (int i = 0; i < beTweenList.size(); i++) {
                String key = beTweenList.get(i);
                // The first day returned keeps the original bean, and each later day gets its own
                // deep copy, so no two headers share one object.
                if (i == 0) {
                    if (map.containsKey(key)) {
                        map.get(key).add(bean);
                    } else {
                        ArrayList<WorkPlanBean> temp = new ArrayList<>();
                        temp.add(bean);
                        map.put(key, temp);
                    }
                } else {
                    WorkPlanBean deepCopy = (WorkPlanBean) MyUtil.deepCopy(bean);
                    if (map.containsKey(key)) {
                        map.get(key).add(deepCopy);
                    } else {
                        ArrayList<WorkPlanBean> temp = new ArrayList<>();
                        temp.add(deepCopy);
                        map.put(key, temp);
                    }
                }
            }
        }
        ArrayList<MultiItemEntity> res = new ArrayList<>();
        for (Map.Entry<String, List<WorkPlanBean>> entry : map.entrySet()) {
            // Each day key becomes a header whose sub-items are that day's plans; the headers come
            // back collapsed, and callers expand them.
            WorkArrangeLevel0 level = new WorkArrangeLevel0(entry.getKey());
            level.setSubItems(entry.getValue());
            res.add(level);
        }
        return res;
    }

    private void initPopWin(List<String> typeString) {
        mSelectPop = new EasyPopup(mActivity)
                .setContentView(R.layout.leu_ppw_work_arrange)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setDimView(mIdLLayoutContent)
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        mIdTitlebar.getTitleCtv().setSelected(false);
                    }
                })
                .createPopup();
        TextView all = (TextView) mSelectPop.getView(R.id.id_txt_all);
        mIdTxtSchool = (TextView) mSelectPop.getView(R.id.id_txt_school);
        mIdTxtDepartment = (TextView) mSelectPop.getView(R.id.id_txt_department);
        mIdTxtPersonage = (TextView) mSelectPop.getView(R.id.id_txt_personage);
        // typeString needs at least three entries, mapped in order to the personage, department
        // and school labels; a shorter list throws IndexOutOfBoundsException. The label text is
        // what onClick later sends as mWorkType.
        mIdTxtPersonage.setText(typeString.get(0));
        mIdTxtDepartment.setText(typeString.get(1));
        mIdTxtSchool.setText(typeString.get(2));
        all.setOnClickListener(this);
        mIdTxtSchool.setOnClickListener(this);
        mIdTxtDepartment.setOnClickListener(this);
        mIdTxtPersonage.setOnClickListener(this);

        // The arrow drawable appears only once the popup exists, which is when title taps start to
        // work.
        mIdTitlebar.setTitleDrawable(R.drawable.leu_selector_arrows);
    }

    //=========================================状态显示========================================================

    @Override
    public void stateError(int code) {
        // Code 100 shows the error view and re-enables paging; 101 marks the load-more footer as
        // failed; 102 ends the running up-fetch; any other code is ignored.
        if (code == 100) {
            mMainAdapter.setEmptyView(errorView);
            mMainAdapter.setEnableLoadMore(true);
            mMainAdapter.setUpFetchEnable(true);
        } else if (code == 101) {
            mMainAdapter.loadMoreFail();
        } else if (code == 102) {
            mMainAdapter.setUpFetching(false);
        }
    }

    @Override
    public void stateEmpty() {
        // Clearing the data is what lets the empty view show.
        mMainAdapter.setNewData(null);
        mMainAdapter.setEmptyView(notDataView);
    }

    @Override
    public void stateLoading() {
        // The loading layout is inflated by the adapter into the list's parent.
        mMainAdapter.setEmptyView(R.layout.leu_state_loading_view, (ViewGroup) mIdRvList.getParent());
        mMainAdapter.setEnableLoadMore(false);
        mMainAdapter.setUpFetchEnable(false);
    }

    @Override
    public void stateMain() {
        mMainAdapter.setEmptyView(notDataView);
        mMainAdapter.setEnableLoadMore(true);
        mMainAdapter.setUpFetchEnable(true);
    }

    @Override
    public void stateNoNetWork() {
        mMainAdapter.setEmptyView(notNetView);
        mMainAdapter.setEnableLoadMore(true);
        mMainAdapter.setUpFetchEnable(true);
    }
    //=====================================================================================================

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);// 注入
    }

    //======================================生命周期========================================================

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from a request-code-200 screen reloads the list and the
        // reminders; a cancelled edit leaves both alone.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            refresh();
            mPresenter.getWorkPlanRemindList();// 获取提醒列表
        }
    }

    //返回时设置结果为 RESULT_OK
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Each option sets mWorkType, with an empty string meaning all types, reloads, shows the
        // choice as the title and dismisses the popup. The popup's listener then clears the
        // title's selected state.
        if (i == R.id.id_txt_all) {//全部
            mWorkType = "";
            refresh();
            mIdTitlebar.setTitleText("全部");
            mSelectPop.dismiss();
        } else if (i == R.id.id_txt_school) {//学校
            mWorkType = mIdTxtSchool.getText().toString();
            refresh();
            mIdTitlebar.setTitleText(mWorkType);
            mSelectPop.dismiss();
        } else if (i == R.id.id_txt_department) {//部门
            mWorkType = mIdTxtDepartment.getText().toString();
            refresh();
            mIdTitlebar.setTitleText(mWorkType);
            mSelectPop.dismiss();
        } else if (i == R.id.id_txt_personage) {//个人
            mWorkType = mIdTxtPersonage.getText().toString();
            refresh();
            mIdTitlebar.setTitleText(mWorkType);
            mSelectPop.dismiss();
        }
    }
}

/*
 * Shows a paged, pull-to-refresh list of either school-wide or system notices, chosen by the
 * "sch_sys_info_module_type" extra ("1" or "2") that the two static starters set. initEventAndData
 * reads that type and wires the views and adapter. For type "1" it first fetches grade and family
 * data so the title popup can filter the list; otherwise it loads every notice right away. The
 * filter fields and the search text are shared state, passed to each getListData call made by
 * search, refresh, load-more and popup selection. The presenter answers through showContent,
 * showMoreContent, onRead, onDelete, showPublish and showSelect.
 */
package com.elterel.modules.ui.schsysinfo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.elterel.bschautho.BschAutho;
import com.elterel.modules.R;
import com.elterel.modules.base.StateActivity;
import com.elterel.modules.base.contract.schsysinfo.SchSysInfoListContract;
import com.elterel.modules.component.RxBus;
import com.elterel.modules.model.bean.GradeAndStuListBean;
import com.elterel.modules.model.bean.SchSysInfoListBean;
import com.elterel.modules.model.event.LinkEvent;
import com.elterel.modules.presenter.schsysinfo.SchSysInfoListPresenter;
import com.elterel.modules.ui.schsysinfo.adapter.SchSysInfoListAdapter;
import com.elterel.modules.util.ToastUtil;
import com.elterel.modules.widget.ppw.GradeStuSelectPopup2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;

import java.util.List;

public class SchSysInfoListActivity extends StateActivity<SchSysInfoListPresenter, SchSysInfoListAdapter> implements SchSysInfoListContract.View {

    /**
     * Request codes for the publish and detail screens; onActivityResult reloads the list when
     * either returns RESULT_OK.
     */
    private static final int REQUEST200 = 200;
    private static final int REQUEST102 = 102;

    /**
     * Filter modes sent as the first getListData argument: all notices with empty ids, a teacher's
     * class, or a parent.
     */
    private static final int SELECTTYPE1 = 0x001;//全部
    private static final int SELECTTYPE2 = 0x002;//老师班级
    private static final int SELECTTYPE3 = 0x003;//家长

    public static void actionStartSchInfo(Context context) {
        Intent intent = new Intent(context, SchSysInfoListActivity.class);
        intent.putExtra("sch_sys_info_module_type", "1");
        context.startActivity(intent);
    }

    public static void actionStartSysInfo(Context context) {
        Intent intent = new Intent(context, SchSysInfoListActivity.class);
        intent.putExtra("sch_sys_info_module_type", "2");
        context.startActivity(intent);
    }

    private EditText mIdEdtSearch;
    private LinearLayout mIdLLayoutContent;

    /**
     * Kept in step with the search box on every edit, but only sent when a load runs, such as the
     * search key or a refresh.
     */
    private String mSearchtile = "";//搜索内容

    /**
     * The selected user, school and grade ids stay empty while the filter is SELECTTYPE1.
     */
    private String mSelectUserid = "";
    private String mSelectScherid = "";
    private String mSelectGradeid = "";

    private int mSelectType;
    private String mModuleType;

    /**
     * Set by showSelect and may be null; only then is "schSerId" left out of the publish intent.
     */
    private GradeAndStuListBean.TeaBean mTeaBean;

    /**
     * Built only by initPopWin, which runs only for module type "1".
     */
    private GradeStuSelectPopup2 mSelectPop;

    /**
     * Maps each delete request key to the bean of its row, so onDelete can find the row after
     * earlier removals have shifted positions; each entry is removed when its response arrives.
     */
    private final SparseArray<SchSysInfoListBean.ResultBean> mPendingDeletes = new SparseArray<>();
    /**
     * Incremented for each delete, so two requests in flight never share a key.
     */
    private int mDeleteSeq;


    @Override
    protected void clickTitleCtv() {
        super.clickTitleCtv();
        // Marking the title view selected shows the popup as open; the popup's dismiss listener
        // clears it again.
        mSelectPop.showAtAnchorView(mIdTitlebar, 2, 0, 0, 0);
        mIdTitlebar.getTitleCtv().setSelected(true);
    }

    @Override
    protected void clickRightCtv() {
        super.clickRightCtv();
        //全校通知/系统通知发布界面
        Intent intent = new Intent(mActivity, SchSysInfoPublishActivity.class);
        intent.putExtra("sch_sys_info_module_type", mModuleType);
        if (mTeaBean != null) intent.putExtra("schSerId", mTeaBean.getSchSerID());
        mActivity.startActivityForResult(intent, REQUEST200);
    }

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_sch_sys_info_list;
    }

    @Override
    protected void initEventAndData() {
        super.initEventAndData();
        mModuleType = getIntent().getStringExtra("sch_sys_info_module_type");
        initView();
        setTitleBar();
        initRvList();
        // initPopWin must run before getGradeAndStuList, because showSelect writes the result into
        // mSelectPop.
        if (TextUtils.equals("1", mModuleType)) {
            initPopWin();
            stateLoading();
            mPresenter.getGradeAndStuList();
        } else {
            setTitleState(0);
            mSelectType = SELECTTYPE1;
            loadData();
        }
        // Asked for both module types; the answer comes back through showPublish, which shows or
        // hides the add icon.
        mPresenter.getReplyAnthority(BschAutho.Inst.getCurRole().getUserId() + "", mModuleType);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The last argument is true for first-page loads (also used by refresh) and false only for
        // load-more.
        mPresenter.getListData(mSelectType, mSelectUserid, mSelectScherid, mSelectGradeid, mSearchtile, mModuleType, true);
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    private void initView() {
        mIdTitlebar = (BGATitleBar) findViewById(R.id.id_titlebar);
        mIdEdtSearch = (EditText) findViewById(R.id.id_edt_search);
        mIdLLayoutContent = (LinearLayout) findViewById(R.id.id_lLayout_content);

        mIdEdtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so a query of only spaces is sent as an empty string.
                mSearchtile = mIdEdtSearch.getText().toString().trim();
            }
        });

        mIdEdtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    loadData();
                }
                // Returning true consumes every editor action, but only the search action triggers
                // a reload.
                return true;
            }
        });

        initMTypesView();
    }

    private void initMTypesView() {
        if ("1".equals(mModuleType)) {
            mIdTitlebar.setTitleText("全校通知");
        } else {
            mIdTitlebar.setTitleText("系统通知");
        }
    }

    /***
     * 下拉刷新
     */
    private void refresh() {
        mIdSwipeRefresh.setRefreshing(true);
        mMainAdapter.setEnableLoadMore(false);//这里的作用是防止下拉刷新的时候还可以上拉加载
        mPresenter.getListData(mSelectType, mSelectUserid, mSelectScherid, mSelectGradeid, mSearchtile, mModuleType, true);
    }

    private void initRvList() {
        //SwipeRefreshLayout
        mIdSwipeRefresh.setColorSchemeColors(Color.rgb(47, 223, 189));
        mIdSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        // The adapter gets the module type along with the item layout.
        mMainAdapter = new SchSysInfoListAdapter(R.layout.leu_item_list_classinform_main, mModuleType);
        mMainAdapter.setHeaderAndEmpty(true);
        mMainAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                SchSysInfoListBean.ResultBean bean = (SchSysInfoListBean.ResultBean) mMainAdapter.getItem(position);
                int viewId = view.getId();
                // Tapping the content closes any open swipe menu and opens the detail screen. A
                // row whose readType is "0" is also reported as read, with its position, so onRead
                // can update that row.
                if (viewId == R.id.id_content) {
                    ((EasySwipeMenuLayout) view.getParent()).resetStatus();
                    Intent intent = new Intent(mActivity, SchSysInfoDetailsActivity.class);
                    intent.putExtra("sch_sys_info_curinformbean", bean);
                    intent.putExtra("sch_sys_info_module_type", mModuleType);
                    mActivity.startActivityForResult(intent, REQUEST102);
                    if ("0".equals(bean.getReadType())) {
                        mPresenter.addSchSysInformRead(String.valueOf(bean.getSerID()), mModuleType, position);
                    }
                } else if (viewId == R.id.id_txt_delete) {
                    // A request key is handed back in onDelete and mapped to the row's bean, so
                    // the row is found by identity when the response arrives.
                    int key = mDeleteSeq++;
                    mPendingDeletes.put(key, bean);
                    mPresenter.deleteGradeInform(String.valueOf(bean.getSerID()), key);
                } else if (viewId == R.id.id_txt_content) {
                    // The row's links are posted on RxBus as a LinkEvent for whatever subscriber
                    // handles them.
                    RxBus.getInstance().post(new LinkEvent(bean.getLinks()));
                }
            }
        });
        // Load-more is requested when the list is within 3 items of its end.
        mMainAdapter.setPreLoadNumber(3);
        mMainAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPresenter.getListData(mSelectType, mSelectUserid, mSelectScherid, mSelectGradeid, mSearchtile, mModuleType, false);
            }
        }, mIdRvList);
        mIdRvList.setLayoutManager(new LinearLayoutManager(this));
        mIdRvList.setItemAnimator(null);
        mIdRvList.setAdapter(mMainAdapter);
    }

    private void initPopWin() {
        if (mSelectPop == null) {
            mSelectPop = (GradeStuSelectPopup2) new GradeStuSelectPopup2(mActivity)
                    .setDimView(mIdLLayoutContent)
                    .setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            mIdTitlebar.getTitleCtv().setSelected(false);
                        }
                    });
            mSelectPop.setOnDataChangedListener(new GradeStuSelectPopup2.onDataChangedListener() {
                @Override
                public void onSelectChanged(GradeAndStuListBean.TeaBean.GradeBean gradeBean, GradeAndStuListBean.FamBean famBean, String title) {
                    // A grade choice takes precedence over a family choice, and neither means
                    // "all". A teacher grade uses the teacher's user and school ids; a family
                    // entry uses the family's own user id, school id and grade id.
                    if (gradeBean != null) {
                        mSelectType = SELECTTYPE2;
                        mSelectUserid = String.valueOf(mTeaBean.getUserID());
                        mSelectScherid = mTeaBean.getSchSerID();
                        mSelectGradeid = String.valueOf(gradeBean.getID());
                    } else if (famBean != null) {
                        mSelectType = SELECTTYPE3;
                        mSelectUserid = String.valueOf(famBean.getUserID());
                        mSelectScherid = famBean.getSchSerID();
                        mSelectGradeid = String.valueOf(famBean.getGrade().getID());
                    } else {
                        mSelectType = SELECTTYPE1;
                        mSelectUserid = "";
                        mSelectScherid = "";
                        mSelectGradeid = "";
                    }

                    setTitleText(title);
                    loadData();
                }
            });
            mSelectPop.createPopup();
        }
    }

    @Override
    public void showContent(List<SchSysInfoListBean.ResultBean> bean, int total, int pageIndex) {
        // A total of 0 switches to the empty state without replacing the adapter data.
        if (total == 0) {
            stateEmpty();
        } else {
            mMainAdapter.setNewData(bean);
            // A total below pageIndex means the data ended on this page. For example, total 8 with
            // pageIndex 10 ends loading and hides the load-more footer.
            if (total < pageIndex) {
                mMainAdapter.loadMoreEnd(true);
            }
            stateMain();
        }
    }

    @Override
    public void showMoreContent(List<SchSysInfoListBean.ResultBean> bean, int total, int pageIndex) {
        if (total > 0) {
            mMainAdapter.addData(bean);
        }
        // Same end test as showContent. Here the end footer stays visible (false); otherwise
        // loadMoreComplete allows the next page to be requested.
        if (total < pageIndex) {
            mMainAdapter.loadMoreEnd(false);
        } else {
            mMainAdapter.loadMoreComplete();
        }
    }

    @Override
    public void onRead(int position) {
        // position is the one captured when the row was tapped; readType "1" marks the row as
        // read.
        mMainAdapter.getData().get(position).setReadType("1");
        mMainAdapter.notifyItemChanged(position);
    }

    @Override
    public void onDelete(int position) {
        // The argument is the request key from mPendingDeletes, not a list position. The key is
        // dropped whether or not a bean is found.
        SchSysInfoListBean.ResultBean bean = mPendingDeletes.get(position);
        mPendingDeletes.remove(position);
        // indexOf finds the bean's current index even after other rows were removed. If the bean
        // is gone or the key is unknown, the result is -1, nothing is removed, and the toast still
        // shows.
        int index = bean == null ? -1 : mMainAdapter.getData().indexOf(bean);
        if (index >= 0) {
            mMainAdapter.getData().remove(index);
            mMainAdapter.notifyItemRemoved(index);
        }
        ToastUtil.show("删除成功");
    }

    @Override
    public void showPublish(boolean has) {
        if (has) {
            mIdTitlebar.setRightDrawable(getResources().getDrawable(R.mipmap.leu_ic_add_circle));
        } else {
            mIdTitlebar.setRightDrawable(null);
        }
    }

    @Override
    public void showSelect(GradeAndStuListBean.TeaBean bean, List<GradeAndStuListBean.FamBean> famBeans) {
        mTeaBean = bean;
        if (mTeaBean != null) {
            // The count given to the title state is the teacher's grades plus the family entries,
            // or the family entries alone when there is no teacher data.
            setTitleState(mTeaBean.getGrade().size() + famBeans.size());
        } else {
            setTitleState(famBeans.size());
        }
        mSelectPop.setNewData(bean, famBeans);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Both request codes lead to a full reload; results that are not RESULT_OK are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST200) {
                loadData();
            } else if (requestCode == REQUEST102) {
                loadData();
            }
        }
    }
}

package com.elterel.modules.ui.activitytask.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.elterel.modules.R;
import com.elterel.modules.base.StateActivity;
import com.elterel.modules.base.contract.activitytask.ActivityTaskListContract;
import com.elterel.modules.model.bean.ActivityTaskListBean;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.presenter.activitytask.ActivityTaskListPresenter;
import com.elterel.modules.ui.activitytask.adapter.ActivityTaskListAdapter;
import com.elterel.modules.ui.publics.activity.SelectDateActivity;
import com.elterel.modules.ui.publics.activity.TeaOfClassActivity;
import com.elterel.modules.util.InputMethodUtils;
import com.elterel.modules.util.StringUtils;
import com.elterel.modules.util.ToastUtil;
import com.elterel.modules.util.UserUtil;
import com.elterel.modules.widget.ppw.BottomPublishPopup;
import com.elterel.modules.widget.ppw.ClassStuSelectPopup2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;

import java.util.List;

/**
 * 小活动、小任务 列表
 */
public class ActivityTaskListActivity extends StateActivity<ActivityTaskListPresenter,ActivityTaskListAdapter> implements ActivityTaskListContract.View,View.OnClickListener{

    private EditText mIdEdtSearch;
    private LinearLayout mIdLLayoutContent;
    private TextView mIdTxtUnreadNumb;
    private TextView mIdTxtCleanRead;
    private LinearLayout mIdLLayoutList;
    private View mIdViewDivider;
    private LinearLayout mIdLLayoutSearch;
    private TextView mIdTxtRead;
    private TextView mIdTxtUnread;
    private TextView mIdTxtTime;
    private TextView mIdTxtMyPublish;
    private TextView mIdTxtOtherTea;

    private ClassStuSelectPopup2 mSelectPop;
    //选中的班级，教师，学生
    private ClassAndStuBean mSelectBean;

    //搜索框内容
    private String mSearchtile = "";
    //界面分类：1-小活动，2-小任务
    private String mModuleType;
    //发布按钮弹出框
    private BottomPublishPopup mPublishPop;

    /**
     * Opens the list in activity mode "1"; actionStartTask uses "2" for tasks.
     */
    public static void actionStartActivity(Context context) {
        Intent intent = new Intent(context, ActivityTaskListActivity.class);
        intent.putExtra("activity_task_module_type","1");
        context.startActivity(intent);
    }

    public static void actionStartTask(Context context) {
        Intent intent = new Intent(context, ActivityTaskListActivity.class);
        intent.putExtra("activity_task_module_type","2");
        context.startActivity(intent);
    }

    @Override
    protected void clickTitleCtv() {
        super.clickTitleCtv();
        // The title stays selected while the popup is open; the dismiss listener in initPopWin
        // clears it.
        mSelectPop.showAtAnchorView(mIdTitlebar,2,0,0,0);
        mIdTitlebar.getTitleCtv().setSelected(true);
    }

    @Override
    protected void clickRightCtv() {
        super.clickRightCtv();
        mPublishPop.showAtLocation(mIdTitlebar, Gravity.BOTTOM,0,0);
    }

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_activity_task_list;
    }

    @Override
    protected void initEventAndData() {
        super.initEventAndData();

        // The module type must be read before initView, whose initMTypesView picks the title and
        // hint from it. Anything other than "1", including a missing extra, shows the task texts.
        Intent intent = getIntent();
        mModuleType = intent.getStringExtra("activity_task_module_type");
        initView();
        setTitleBar();
        initRvList();
        initPopWin();
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Clearing focus fires the focus listener, which hides the search panel and shows the list
        // again.
        mIdEdtSearch.clearFocus();
        InputMethodUtils.closeSoftKeyboard(mIdEdtSearch);
        mPresenter.getListData(mSelectBean,mSearchtile,mModuleType, true);
        mPresenter.getUnreadNum(mSelectBean,mModuleType);
    }

    private void initView() {
        mIdTitlebar = (BGATitleBar) findViewById(R.id.id_titlebar);
        mIdEdtSearch = (EditText) findViewById(R.id.id_edt_search);
        mIdLLayoutContent = (LinearLayout) findViewById(R.id.id_lLayout_content);
        mIdTxtUnreadNumb = (TextView) findViewById(R.id.id_txt_unread_numb);
        mIdTxtCleanRead = (TextView) findViewById(R.id.id_txt_clean_read);
        mIdLLayoutList = (LinearLayout) findViewById(R.id.id_lLayout_list);
        mIdViewDivider = (View) findViewById(R.id.id_view_divider);
        mIdLLayoutSearch = (LinearLayout) findViewById(R.id.id_lLayout_search);
        mIdTxtRead = (TextView) findViewById(R.id.id_txt_read);
        mIdTxtUnread = (TextView) findViewById(R.id.id_txt_unread);
        mIdTxtTime = (TextView) findViewById(R.id.id_txt_time);
        mIdTxtMyPublish = (TextView) findViewById(R.id.id_txt_my_publish);
        mIdTxtOtherTea = (TextView) findViewById(R.id.id_txt_other_tea);

        mIdTxtCleanRead.setOnClickListener(this);
        mIdTxtRead.setOnClickListener(this);
        mIdTxtUnread.setOnClickListener(this);
        mIdTxtTime.setOnClickListener(this);
        mIdTxtMyPublish.setOnClickListener(this);
        mIdTxtOtherTea.setOnClickListener(this);

        // Shows a placeholder count until onGetUnreadNumb delivers the real one.
        mIdTxtUnreadNumb.setText("-条未读通知");

        mIdEdtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Holds the live trimmed text, not the last submitted query, so refresh, load-more
                // and every filter reload use whatever is typed, whether it was searched or not.
                mSearchtile = mIdEdtSearch.getText().toString().trim();
            }
        });

        mIdEdtSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The search panel and the list are never visible together. onBackPressed reads
                // the list being GONE as search mode.
                if (hasFocus) {
                    mIdLLayoutSearch.setVisibility(View.VISIBLE);
                    mIdLLayoutList.setVisibility(View.GONE);
                } else {
                    mIdLLayoutSearch.setVisibility(View.GONE);
                    mIdLLayoutList.setVisibility(View.VISIBLE);
                }
            }
        });

        mIdEdtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //点击键盘搜索键时触发搜索
                if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                    loadData();
                }
                // Returns true for every action, so the IME never handles its own action here;
                // only the search key reloads.
                return true;
            }
        });

        initMTypesView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        //清空未读
        if (id == R.id.id_txt_clean_read) {
            mPresenter.clearUnread(mModuleType);
        }
        //已读
        else if (id == R.id.id_txt_read) {
            // The read filter stays on the presenter and is kept by later reloads until another
            // read or unread click.
            mPresenter.setReadType("1");
            loadData();
        }
        //未读
        else if (id == R.id.id_txt_unread) {
            mPresenter.setReadType("0");
            loadData();
        }
        //选择时间
        else if (id == R.id.id_txt_time) {
            Intent intent1 = new Intent(ActivityTaskListActivity.this, SelectDateActivity.class);
            startActivityForResult(intent1,104);
        }
        //我发布的
        else if (id == R.id.id_txt_my_publish) {
            // Uses the same presenter field as the other-teacher result (request 103), so
            // whichever is set last applies.
            mPresenter.setScreenUserId(String.valueOf(UserUtil.getUserBaseInfo().getId()));
            loadData();
        }
        //其他教师
        else if (id == R.id.id_txt_other_tea) {
            Intent intent = new Intent(ActivityTaskListActivity.this, TeaOfClassActivity.class);
            StringBuilder userSchserid = new StringBuilder();
            StringBuilder classNumb = new StringBuilder();
            // Both strings are built in one loop, so their comma-separated entries line up by
            // position. The list is filled by the popup's onGetDataSuccess.
            for (ClassAndStuBean bean :mPresenter.getClassAndStuBeanList()) {
                StringUtils.addStringWithDivision(userSchserid,",", bean.getSchSerID());
                StringUtils.addStringWithDivision(classNumb,",", bean.getClassID());
            }
            intent.putExtra("schserid",userSchserid.toString());
            intent.putExtra("classid",classNumb.toString());
            startActivityForResult(intent,103);
        }
    }

    //根据不同模块，修改界面字符
    private void initMTypesView(){
        if ("1".equals(mModuleType)) {
            mIdTitlebar.setTitleText("小活动");
            mIdEdtSearch.setHint(R.string.leu_class_activity_search_hint);
        }else {
            mIdTitlebar.setTitleText("小任务");
            mIdEdtSearch.setHint(R.string.leu_task_search_hint);
        }
    }

    private void initRvList(){
        mIdSwipeRefresh.setColorSchemeColors(Color.rgb(47, 223, 189));
        mIdSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        mMainAdapter = new ActivityTaskListAdapter(mPresenter);
        // Keeps the header visible above the empty view.
        mMainAdapter.setHeaderAndEmpty(true);
        mMainAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final ActivityTaskListBean.ResultBean bean = mMainAdapter.getItem(position);
                int id = view.getId();
                if (id == R.id.id_content) {
                    ((EasySwipeMenuLayout) view.getParent()).resetStatus();
                    Intent i = new Intent(mActivity, ActivityTaskDetailActivity.class);
                    i.putExtra("classactivity_curinformbean",bean);
                    i.putExtra("classactivity_uerid",mPresenter.getmUserId());
                    i.putExtra("classactivity_types",mPresenter.getmTypes());
                    i.putExtra("classactivity_name",mPresenter.getmUserName());
                    i.putExtra("activity_task_module_type",mModuleType);
                    mActivity.startActivityForResult(i,102);
                    //是否已读
                    if ("0".equals(bean.getReadType()) || "2".equals(bean.getReadType())) {
                        mPresenter.addClassActivityRead(String.valueOf(bean.getSerID()),bean.getSchSerID(),
                                bean.getClassID(),mModuleType);
                    }
                    // A positive praise or comment count is cleared at the same time the detail
                    // opens.
                    if (bean.getPraiseCommentNum() > 0) {
                        mPresenter.clearReadComment(String.valueOf(bean.getSerID()),bean.getClassID(),mModuleType);
                    }
                } else if (id == R.id.id_txt_delete) {//删除
                    mPresenter.deleteClassActivity(String.valueOf(bean.getSerID()),bean.getUserID(),
                            bean.getClassID(),bean.getSchSerID(),mModuleType,position);
                }
            }
        });

        // Load-more fires when three rows remain below the visible area.
        mMainAdapter.setPreLoadNumber(3);
        mMainAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPresenter.getListData(mSelectBean,mSearchtile,mModuleType, false);
            }
        },mIdRvList);

        mIdRvList.setLayoutManager(new LinearLayoutManager(this));
        // With no item animator, the removal in onDelete takes effect without animation.
        mIdRvList.setItemAnimator(null);
        mIdRvList.setAdapter(mMainAdapter);
    }

    private void initPopWin(){
        // The null checks keep the popups from being created twice.
        if (mSelectPop == null) {
            mSelectPop = (ClassStuSelectPopup2) new ClassStuSelectPopup2(mActivity, true, 1)
                    .setDimView(mIdLLayoutContent)
                    .setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            mIdTitlebar.getTitleCtv().setSelected(false);
                        }
                    });
            mSelectPop.setmView(this);
            mSelectPop.setOnDataChangedListener(new ClassStuSelectPopup2.onDataChangedListener() {
                @Override
                public void onGetDataSuccess(List<ClassAndStuBean> myClassAndStuList, List<ClassAndStuBean> otherTeaList) {
                    //有班级和学生
                    if (myClassAndStuList.size() > 0) {
                        mIdTxtMyPublish.setVisibility(View.VISIBLE);
                        mIdTitlebar.setRightDrawable(getResources().getDrawable(R.mipmap.leu_ic_add_circle));
                    }
                    mPresenter.setClassAndStuBeanList(myClassAndStuList,otherTeaList);
                    //设置title
                    setTitleState(myClassAndStuList.size() + otherTeaList.size());
                }

                @Override
                public void onSelectChanged(ClassAndStuBean bean, String titleText) {
                    setTitleText(titleText);
                    // Stays null until the first selection; the presenter receives whatever is
                    // stored here.
                    mSelectBean = bean;
                    loadData();
                }
            });
            mSelectPop.createPopup();
        }

        if (mPublishPop == null) {
            mPublishPop = (BottomPublishPopup) new BottomPublishPopup(mActivity,0)
                    .createPopup();
            mPublishPop.setOnItemClickListener(new BottomPublishPopup.onItemClickListener() {
                @Override
                public void onImgClick() {
                    Intent i =  new Intent(mActivity, ActivityTaskPublishActivity.class);
                    i.putExtra("activity_task_module_type",mModuleType);
                    i.putExtra("media_type",1);
                    mActivity.startActivityForResult(i,200);
                }

                @Override
                public void onVideoClick() {
                    Intent iv =  new Intent(mActivity, ActivityTaskPublishActivity.class);
                    iv.putExtra("activity_task_module_type",mModuleType);
                    iv.putExtra("media_type",2);
                    mActivity.startActivityForResult(iv,200);
                }
            });
        }
    }

    private void refresh() {
        mIdSwipeRefresh.setRefreshing(true);
        // Load-more is switched off so it cannot run alongside the page-one reload.
        mMainAdapter.setEnableLoadMore(false);
        mPresenter.getListData(mSelectBean,mSearchtile,mModuleType, true);
        mPresenter.getUnreadNum(mSelectBean,mModuleType);
    }

    @Override
    public void onRead(int position) {
    }

    @Override
    public void showContent(ActivityTaskListBean bean,int numb) {
        List<ActivityTaskListBean.ResultBean> result = bean.getResult();
        int size = result != null ? result.size() : 0;
        // An empty or null result shows the empty state.
        if (size == 0) {
            stateEmpty();
        }else {
            mMainAdapter.setNewData(result);
            //少于一页数据，自动加载为完成
            if (size < numb) {
                mMainAdapter.loadMoreEnd(true);
            }
            stateMain();
        }
    }

    @Override
    public void showMoreContent(ActivityTaskListBean bean, int numb) {
        List<ActivityTaskListBean.ResultBean> result = bean.getResult();
        int size = result != null ? result.size() : 0;
        if (size > 0) {
            mMainAdapter.addData(result);
        }

        // Fewer rows than the page size means there are no more pages. For example, with a page
        // size of 10, getting 4 rows ends paging and shows the end footer. Getting exactly 10
        // keeps paging open, and the next empty page closes it.
        if (size < numb ) {
            mMainAdapter.loadMoreEnd(false);
        } else {
            mMainAdapter.loadMoreComplete();
        }
    }

    @Override
    public void onDelete(int position) {
        // The removed row may have been unread, so the count is requested again.
        mPresenter.getUnreadNum(mSelectBean,mModuleType);
        // Position is the one captured at the delete click; the row is dropped locally without
        // reloading the list.
        mMainAdapter.getData().remove(position);
        mMainAdapter.notifyItemRemoved(position);
        ToastUtil.show("删除成功");
    }

    @Override
    public void onGetUnreadNumb(int unreadNumb) {
        mIdTxtUnreadNumb.setText(unreadNumb+"条未读通知");
    }

    @Override
    public void onClearUnread() {
        loadData();
    }

    //刷新列表
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled screens change nothing. Request codes: 200 publish, 102 detail, 104 date, 103
        // teacher.
        if (resultCode == RESULT_OK) {
            //发布成功
            if (requestCode == 200) {
                loadData();
            }
            //详情返回
            else if (requestCode == 102) {
                loadData();
            }
            //筛选时间
            else if (requestCode == 104) {
                // Expects the date picker to return its result intent with RESULT_OK.
                String date = data.getStringExtra("date");
                mPresenter.setScreenTime(date);
                loadData();
            }
            //筛选人员
            else if (requestCode == 103) {
                // Expects the teacher picker to return its result intent with RESULT_OK.
                String schserIds = data.getStringExtra("userid");
                mPresenter.setScreenUserId(schserIds);
                loadData();
            }

        }
    }

    @Override
    public void onBackPressed() {
        // In search mode, back only leaves the search panel; a second back closes the screen.
        if (mIdLLayoutList.getVisibility() == View.GONE) {
            mIdEdtSearch.clearFocus();
            InputMethodUtils.closeSoftKeyboard(mIdEdtSearch);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with setmView(this) in initPopWin.
        mSelectPop.detachPresenter();
    }

    @Override
    protected void initInject() {
        // Dagger fills mPresenter here, so this must run before any mPresenter call.
        getActivityComponent().inject(this);
    }
}

/*
 * Shows a paged, filterable list of class notices and drives it through the injected presenter,
 * which fetches data and answers through the View callbacks that follow. Two filters live here and
 * are passed on each fetch: the class or student bean picked in the title popup, and the search
 * text. The read type, date and publisher filters are pushed into the presenter with setters
 * before loadData runs, so they stay set for later loads and paging. Each first-page load also
 * refetches the unread count shown above the list. The other-teacher filter reads the class list
 * that the popup hands to the presenter once it has loaded.
 */
package com.elterel.modules.ui.classinform.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.elterel.modules.base.contract.classinform.ClassInformMainContract;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.ClassInformListBean;
import com.elterel.modules.presenter.classinform.ClassInformMainPresenter;
import com.elterel.modules.ui.classinform.adapter.ClassInformMainAdapter;
import com.elterel.modules.ui.publics.activity.SelectDateActivity;
import com.elterel.modules.ui.publics.activity.TeaOfClassActivity;
import com.elterel.modules.util.InputMethodUtils;
import com.elterel.modules.util.StringUtils;
import com.elterel.modules.util.ToastUtil;
import com.elterel.modules.util.UserUtil;
import com.elterel.modules.widget.ppw.ClassStuSelectPopup2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The presenter, adapter, title bar, swipe layout and list view used below are not declared here,
 * so they come from the superclass chain, along with the empty and main state switching.
 */
public class ClassInformMainActivity extends StateActivity<ClassInformMainPresenter, ClassInformMainAdapter>
        implements ClassInformMainContract.View, View.OnClickListener {

    private LinearLayout mIdLLayoutContent, mIdLLayoutList, mIdLLayoutSearch;
    private TextView mIdTxtCleanRead;
    private View mIdViewDivider;
    private EditText mIdEdtSearch;
    private TextView mIdTxtRead, mIdTxtUnread, mIdTxtTime, mIdTxtMyPublish, mIdTxtOtherTea,mIdTxtUnreadNumb;

    /**
     * Current class or student selection from the popup. It is null until the popup reports one
     * and is passed unchanged to every list and count request.
     */
    private ClassAndStuBean mSelectBean;
    private ClassStuSelectPopup2 mSelectPop;
    /**
     * Trimmed search text, updated on every keystroke but only sent when a load runs. It starts
     * empty, so the first fetch never gets null.
     */
    private String mSearchtile = "";
    // Notices sent for deletion, keyed by the row position handed to the presenter.
    private final Map<Integer, ClassInformListBean.ResultBean> mPendingDeletes = new HashMap<>();

    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, ClassInformMainActivity.class));
    }

    @Override
    protected void clickTitleCtv() {
        super.clickTitleCtv();
        // The title text stays selected while the popup is open. The dismiss listener set in
        // initPopWin clears it again.
        mSelectPop.showAtAnchorView(mIdTitlebar, 2, 0, 0, 0);
        mIdTitlebar.getTitleCtv().setSelected(true);
    }

    @Override
    protected void clickRightCtv() {
        super.clickRightCtv();
        Intent intent = new Intent(mActivity, ClassInformPublishActivity.class);
        // Request code 200 makes onActivityResult reload the list when publishing returns
        // RESULT_OK.
        mActivity.startActivityForResult(intent, 200);
    }

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_classinform_main;
    }

    @Override
    protected void initEventAndData() {
        super.initEventAndData();
        // initView runs first so that mIdTitlebar and mIdLLayoutContent are set before the title
        // bar setup and the popup use them.
        initView();
        setTitleBar();
        initRvList();
        initPopWin();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.id_txt_clean_read) {
            // No reload here; the list is refetched in onClearUnread once the presenter reports
            // success.
            mPresenter.clearUnreadNotice();
        } else if (id == R.id.id_txt_read) {
            // Read type "1" selects read notices and "0" unread ones, matching the values onRead
            // and the row click use.
            mPresenter.setReadType("1");
            loadData();
        } else if (id == R.id.id_txt_unread) {
            mPresenter.setReadType("0");
            loadData();
        } else if (id == R.id.id_txt_time) {
            Intent intent = new Intent(this, SelectDateActivity.class);
            startActivityForResult(intent, 104);
        } else if (id == R.id.id_txt_my_publish) {
            // Limits the list to the current user's own notices. A pick from the teacher screen at
            // request 103 overwrites the same setting.
            mPresenter.setScreenUserId(String.valueOf(UserUtil.getUserBaseInfo().getId()));
            loadData();
        } else if (id == R.id.id_txt_other_tea) {
            Intent intent1 = new Intent(this, TeaOfClassActivity.class);
            // Joins the school and class ids of every entry the popup loaded into comma-separated
            // strings; with no entries both extras are empty strings.
            StringBuilder classids = new StringBuilder();
            StringBuilder schserids = new StringBuilder();
            List<ClassAndStuBean> serIdList = mPresenter.getClassAndStuBeanList();
            for (ClassAndStuBean beanx : serIdList) {
                StringUtils.addStringWithDivision(schserids, ",", beanx.getSchSerID());
                StringUtils.addStringWithDivision(classids, ",", beanx.getClassID());

            }
            intent1.putExtra("schserid", schserids.toString());
            intent1.putExtra("classid", classids.toString());
            startActivityForResult(intent1, 103);
        }
    }

    private void refresh() {
        // Pull-to-refresh path. Load-more is switched off while page one is refetched so a paging
        // request cannot run at the same time. Unlike loadData it leaves focus and the keyboard as
        // they are.
        mIdSwipeRefresh.setRefreshing(true);
        mMainAdapter.setEnableLoadMore(false);
        mPresenter.getListData(mSelectBean, mSearchtile, true);
        mPresenter.getUnreadNoticeNum(mSelectBean);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Clearing focus also swaps the search panel back to the list through the focus listener
        // set in initView.
        mIdEdtSearch.clearFocus();
        InputMethodUtils.closeSoftKeyboard(mIdEdtSearch);
        mPresenter.getListData(mSelectBean, mSearchtile, true);
        mPresenter.getUnreadNoticeNum(mSelectBean);
    }

    private void initView() {
        mIdTitlebar = (BGATitleBar) findViewById(R.id.id_titlebar);
        mIdEdtSearch = (EditText) findViewById(R.id.id_edt_search);
        mIdLLayoutContent = (LinearLayout) findViewById(R.id.id_lLayout_content);
        mIdTxtUnreadNumb = (TextView) findViewById(R.id.id_txt_unread_numb);
        mIdTxtCleanRead = (TextView) findViewById(R.id.id_txt_clean_read);
        mIdLLayoutList = (LinearLayout) findViewById(R.id.id_lLayout_list);
        mIdViewDivider = findViewById(R.id.id_view_divider);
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

        // Placeholder until onGetUnreadNumb supplies the real count.
        mIdTxtUnreadNumb.setText("-条未读通知");
        mIdTitlebar.setTitleText("班级通知");

        mIdEdtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only records the text; nothing is fetched until the search key is pressed or
                // another load runs.
                mSearchtile = mIdEdtSearch.getText().toString().trim();
            }
        });

        mIdEdtSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // While the field has focus the search panel replaces the list. onBackPressed
                // checks this visibility to decide whether Back only leaves search.
                if (b) {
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
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //点击搜索的时候隐藏软键盘
                    loadData();
                }
                // Returning true consumes every editor action, not only search.
                return true;
            }
        });
    }

    private void initRvList() {
        mIdSwipeRefresh.setColorSchemeColors(Color.rgb(47, 223, 189));
        mIdSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        mMainAdapter = new ClassInformMainAdapter(R.layout.leu_item_list_classinform_main,mPresenter);
        // Keeps the header shown together with the empty view when there are no rows.
        mMainAdapter.setHeaderAndEmpty(true);
        mMainAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ClassInformListBean.ResultBean bean = mMainAdapter.getItem(position);
                int id = view.getId();
                if (id == R.id.id_content) {
                    // The content view sits directly inside the swipe layout. Resetting it closes
                    // an open delete menu before the detail screen opens.
                    EasySwipeMenuLayout leu_layout_swipe = (EasySwipeMenuLayout) view.getParent();
                    leu_layout_swipe.resetStatus();
                    Intent intent = new Intent(mActivity, ClassInformDetailsActivity.class);
                    intent.putExtra("classinform_curinformbean", bean);
                    // The selection is cast to Parcelable to pick that putExtra overload. The
                    // detail screen returns with request code 102, which reloads the list on
                    // success.
                    intent.putExtra("selectUserBean", (Parcelable) mSelectBean);
                    mActivity.startActivityForResult(intent, 102);
                    // Only rows with read type "0" or "2" are reported as read. onRead then sets
                    // that row to "1" at the same position.
                    if ("0".equals(bean.getReadType()) || "2".equals(bean.getReadType())) {
                        mPresenter.addClassInformRead(String.valueOf(bean.getSerID()), bean.getSchSerID(), bean.getClassID(), position);
                    }
                } else if (id == R.id.id_txt_delete) {
                    // The position is handed on so that onDelete can find the notice that was clicked.
                    mPendingDeletes.put(position, bean);
                    mPresenter.deleteClassInform(String.valueOf(bean.getSerID()), bean.getUserID(),bean.getClassID(),bean.getSchSerID(),position);
                }
            }
        });
        // Requests the next page once three rows remain below the visible end.
        mMainAdapter.setPreLoadNumber(3);
        mMainAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // false asks for the next page, while refresh and loadData pass true to start from
                // page one.
                mPresenter.getListData(mSelectBean, mSearchtile, false);
            }
        }, mIdRvList);
        mIdRvList.setLayoutManager(new LinearLayoutManager(this));
        // With no item animator, the change and removal notifications below update rows without
        // animation.
        mIdRvList.setItemAnimator(null);
        mIdRvList.setAdapter(mMainAdapter);
    }

    private void initPopWin() {
        // The popup is built only once; later calls keep the existing one.
        if (null == mSelectPop) {
            mSelectPop = (ClassStuSelectPopup2) new ClassStuSelectPopup2(mActivity, false, 1).setDimView(mIdLLayoutContent).setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mIdTitlebar.getTitleCtv().setSelected(false);
                }
            });
            mSelectPop.setmView(this);
            mSelectPop.setOnDataChangedListener(new ClassStuSelectPopup2.onDataChangedListener() {

                @Override
                public void onSelectChanged(ClassAndStuBean newBean, String strTitle) {
                    // A new selection replaces the title and reloads from page one with the new
                    // bean.
                    setTitleText(strTitle);
                    mSelectBean = newBean;
                    loadData();
                }

                @Override
                public void onGetDataSuccess(List<ClassAndStuBean> classList, List<ClassAndStuBean> stuList) {
                    // The add button and the my-publish filter appear only when at least one class
                    // was loaded; with students only they keep their layout state.
                    if(classList.size()>0){
                        mIdTxtMyPublish.setVisibility(View.VISIBLE);
                        mIdTitlebar.setRightDrawable(getResources().getDrawable(R.mipmap.leu_ic_add_circle));
                    }
                    mPresenter.setClassAndStuBeanList(classList,stuList);

                    setTitleState(classList.size()+stuList.size());
                }
            });
            mSelectPop.createPopup();
        }
    }

    @Override
    public void showContent(ClassInformListBean inform, int pageSize) {
        // First-page result. A null or empty list shows the empty state; otherwise the data is
        // replaced. A page shorter than pageSize ends paging, for example 7 rows with pageSize 10,
        // and the true flag hides the end footer.
        List<ClassInformListBean.ResultBean> list = inform.getResult();
        int number = list == null ? 0 : list.size();
        if (number == 0) {
            stateEmpty();
        } else {
            mMainAdapter.setNewData(list);
            if (number < pageSize) {
                mMainAdapter.loadMoreEnd(true);
            }
            stateMain();
        }
    }

    @Override
    public void showMoreContent(ClassInformListBean inform, int pageSize) {
        // Appends a later page. Fewer rows than pageSize, zero included, ends paging with the end
        // footer shown, while a full page lets the next load-more fire.
        List<ClassInformListBean.ResultBean> list = inform.getResult();
        int number = list == null ? 0 : list.size();
        if (number > 0) {
            mMainAdapter.addData(list);
        }
        if (number < pageSize) {
            mMainAdapter.loadMoreEnd(false);
        } else {
            mMainAdapter.loadMoreComplete();
        }
    }

    @Override
    public void onRead(int position) {
        // The position comes from the row click that started addClassInformRead. The row is marked
        // read in place rather than reloading the list.
        mMainAdapter.getData().get(position).setReadType("1");
        mMainAdapter.notifyItemChanged(position);
    }

    @Override
    public void onDelete(int position) {
        // The unread count is fetched again because the deleted notice may have been unread. The
        // row itself is removed locally, wherever it now sits in the list.
        mPresenter.getUnreadNoticeNum(mSelectBean);
        // remove also drops the entry from the pending map. When nothing was pending for that
        // position, or the row is no longer in the list, the index is -1 and the list is left as
        // it is.
        int index = findRowIndex(mPendingDeletes.remove(position));
        if (index >= 0) {
            mMainAdapter.getData().remove(index);
            mMainAdapter.notifyItemRemoved(index);
        }
        ToastUtil.show("删除成功");
    }

    /**
     * Linear search that compares serial ids as strings, so it works whether getSerID returns a
     * number or text. It returns the first match, or -1 for a null bean or no match.
     */
    private int findRowIndex(ClassInformListBean.ResultBean bean) {
        if (bean == null) {
            return -1;
        }
        List<ClassInformListBean.ResultBean> data = mMainAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (String.valueOf(data.get(i).getSerID()).equals(String.valueOf(bean.getSerID()))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onGetUnreadNumb(int numb) {
        mIdTxtUnreadNumb.setText(numb + "条未读通知");
    }

    @Override
    public void onClearUnread() {
        // Clearing unread changes read states, so page one and the count are both refetched.
        loadData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other result codes, such as leaving a picker with Back, change neither filters nor list.
        // Codes 102 and 200 just reload, while 104 and 103 first store the picked date or user id
        // in the presenter.
        if (resultCode == RESULT_OK) {
            if (requestCode == 200) {
                loadData();

            } else if (requestCode == 102) {
                //刷新已读
                loadData();

            } else if (requestCode == 104) {
                //选择时间
                String date = data.getStringExtra("date");
                mPresenter.setScreenTime(date);
                loadData();
            }else if (requestCode == 103) {
                //选择老师
                String userid = data.getStringExtra("userid");
                mPresenter.setScreenUserId(userid);
                loadData();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A GONE list means the search panel is showing. Back then only drops focus, and the focus
        // listener turns that back into the list.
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
        mSelectPop.detachPresenter();
    }

    @Override
    protected void initInject() {
        // Fills mPresenter through the activity component, which uses the members injector.
        getActivityComponent().inject(this);
    }

}

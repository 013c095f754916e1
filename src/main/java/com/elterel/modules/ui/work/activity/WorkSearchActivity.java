/*
 * Lets the user pick a search keyword and a search type, then returns the choice to the calling
 * screen as a WorkSearchBean under the "search" extra with RESULT_OK. initEventAndData sets up the
 * views, the history list, the type grid and the dialog, then asks the presenter for the types,
 * which arrive in onGetSubject. Pressing search on the keyboard or tapping a type stores the
 * keyword in the presenter's history. Depending on the type, the result is returned at once, after
 * a date comes back from SelectDateActivity, or after an entry is picked from a dialog list loaded
 * through onGetTea. mSelectWorkSearchBean carries the tapped type across these delayed steps.
 */
package com.elterel.modules.ui.work.activity;

import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.elterel.modules.R;
import com.elterel.modules.base.BaseActivity;
import com.elterel.modules.base.contract.work.WorkSearchContract;
import com.elterel.modules.component.FlowLayoutManager;
import com.elterel.modules.component.decoration.GridSpacingItemDecoration;
import com.elterel.modules.component.decoration.SpaceItemDecoration;
import com.elterel.modules.model.bean.NewClassAndStuBean;
import com.elterel.modules.model.bean.WorkSearchBean;
import com.elterel.modules.model.bean.WorkTeaBean;
import com.elterel.modules.presenter.work.WorkSearchPresenter;
import com.elterel.modules.ui.publics.activity.SelectDateActivity;
import com.elterel.modules.ui.work.adapter.WorkSearchFlowAdapter;
import com.elterel.modules.ui.work.adapter.WorkSearchTypeAdapter;
import com.elterel.modules.ui.work.adapter.WorkTeaAdapter;
import com.elterel.modules.util.DensityUtil;
import com.elterel.modules.util.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * 作业搜索页
 */

public class WorkSearchActivity extends BaseActivity<WorkSearchPresenter> implements WorkSearchContract.View, View.OnClickListener {

    private EditText mIdEdtSearch;
    private TextView mIdTxtCancel;
    private ImageView mIdImgDeleteHistory;
    private RecyclerView mIdRvListHistory;
    private RecyclerView mIdRvListType;

    private WorkSearchFlowAdapter mWorkSearchFlowAdapter;
    private WorkSearchTypeAdapter mWorkSearchTypeAdapter;

    /**
     * Built once in initDialog, shown from a type-5 tap or onGetTea, and dismissed in onDestroy.
     */
    private MaterialDialog mTeaDialog;
    private WorkTeaAdapter mWorkTeaAdapter;
    /**
     * The last tapped type entry, with the keyword set on it. The date result and the dialog click
     * add fields to it before returning it, so both need a type tap to have set it first.
     */
    private WorkSearchBean mSelectWorkSearchBean;

    @Override
    protected void initInject() {
        // Supplies mPresenter from the activity component; every later mPresenter call depends on
        // this having run.
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_work_search;
    }

    @Override
    protected void initEventAndData() {
        // initView has to run first because initFlowList and initTypeList use the RecyclerViews it
        // looks up. initDialog has to run before any type-5 tap reads mWorkTeaAdapter.
        initView();
        setTitleBar();
        initFlowList();
        initTypeList();
        initDialog();

        // The caller's selection under "SelectBean" goes straight to the presenter, which replies
        // with the type list through onGetSubject.
        NewClassAndStuBean selectBean = getIntent().getParcelableExtra("SelectBean");
        mPresenter.getWorkSearchBeans(selectBean);
    }

    private void initView() {
        mIdTitlebar = (BGATitleBar) findViewById(R.id.id_titlebar);
        mIdEdtSearch = (EditText) findViewById(R.id.id_edt_search);
        mIdTxtCancel = (TextView) findViewById(R.id.id_txt_cancel);
        mIdImgDeleteHistory = (ImageView) findViewById(R.id.id_img_delete_history);
        mIdRvListHistory = (RecyclerView) findViewById(R.id.id_rv_list_history);
        mIdRvListType = (RecyclerView) findViewById(R.id.id_rv_list_type);

        mIdTxtCancel.setOnClickListener(this);
        mIdImgDeleteHistory.setOnClickListener(this);

        mIdEdtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action returns a result, with whatever text is in the field,
                // including an empty string. The listener returns true for every action, so the
                // editor never handles actions itself.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = mIdEdtSearch.getText().toString();
                    mPresenter.putSearchHistory(keyword);

                    WorkSearchBean workSearchBean = new WorkSearchBean();
                    workSearchBean.setKeyword(keyword);
                    setResultFinish(workSearchBean);
                }
                return true;
            }
        });
    }

    private void initFlowList() {
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        mIdRvListHistory.setLayoutManager(flowLayoutManager);
        mIdRvListHistory.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(mActivity, 7)));

        // The presenter's history backs the flow adapter. Tapping an entry only copies it into the
        // search field, so the user still has to press search or tap a type.
        final List<String> searchHistory = mPresenter.getSearchHistory();
        mWorkSearchFlowAdapter = new WorkSearchFlowAdapter(searchHistory);
        mWorkSearchFlowAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String data = (String) adapter.getItem(position);
                mIdEdtSearch.setText(data);
            }
        });
        mIdRvListHistory.setAdapter(mWorkSearchFlowAdapter);
    }

    private void initDialog() {
        // This guard means the dialog, its list and mWorkTeaAdapter are each created only once.
        if (mTeaDialog == null) {
            mTeaDialog = new MaterialDialog.Builder(this).customView(R.layout.leu_dialog_work_excellent, true).build();
            TextView textView = (TextView) mTeaDialog.getCustomView().findViewById(R.id.id_txt_title);
            textView.setText("选择任教老师");

            RecyclerView recyclerView = (RecyclerView) mTeaDialog.getCustomView().findViewById(R.id.id_rv_list);
            mWorkTeaAdapter = new WorkTeaAdapter();
            mWorkTeaAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    WorkTeaBean workTeaBean = (WorkTeaBean) adapter.getItem(position);
                    // The tapped entry's numeric id is stored as a string on the bean kept from
                    // the type tap, and the result is returned at once.
                    mSelectWorkSearchBean.setTeaId(String.valueOf(workTeaBean.getId()));
                    setResultFinish(mSelectWorkSearchBean);
                }
            });
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(mWorkTeaAdapter);
        }
    }

    private void initTypeList() {
        mWorkSearchTypeAdapter = new WorkSearchTypeAdapter();
        mWorkSearchTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String keyword = mIdEdtSearch.getText().toString();
                // The bean from the adapter's own list is changed in place, so the keyword stays
                // on that grid item afterwards.
                mSelectWorkSearchBean = (WorkSearchBean) adapter.getItem(position);
                mSelectWorkSearchBean.setKeyword(keyword);
                mPresenter.putSearchHistory(keyword);

                // Types 1, 2, 3, 6 and 7 return straight away. Type 4 waits for a date (request
                // 104) and type 5 waits for a dialog choice. Any other type only records the
                // history and leaves the screen open.
                if (mSelectWorkSearchBean.getType() == 1
                        || mSelectWorkSearchBean.getType() == 2
                        || mSelectWorkSearchBean.getType() == 3) {
                    setResultFinish(mSelectWorkSearchBean);
                } else if (mSelectWorkSearchBean.getType() == 4) {
                    Intent intent = new Intent(mActivity, SelectDateActivity.class);
                    startActivityForResult(intent, 104);
                } else if (mSelectWorkSearchBean.getType() == 5) {
                    // The dialog list is fetched only while it is empty. The first type-5 tap asks
                    // the presenter, whose onGetTea call fills and shows the dialog; later taps
                    // reuse that list. If the fetch returns no entries, the next tap fetches
                    // again.
                    if (mWorkTeaAdapter.getData().size() == 0) {
                        mPresenter.getTeaOfChildList();
                    } else {
                        mTeaDialog.show();
                    }
                } else if (mSelectWorkSearchBean.getType() == 6) {
                    setResultFinish(mSelectWorkSearchBean);
                } else if (mSelectWorkSearchBean.getType() == 7) {
                    setResultFinish(mSelectWorkSearchBean);
                }
            }
        });
        // Three-column grid; the spacing decoration gets the same count of 3.
        mIdRvListType.setLayoutManager(new GridLayoutManager(mActivity, 3));
        mIdRvListType.addItemDecoration(new GridSpacingItemDecoration(3, 0, DensityUtil.dip2px(mActivity, 21), false));
        mIdRvListType.setAdapter(mWorkSearchTypeAdapter);
    }

    /**
     * Every choice leaves through here: the bean goes under "search", RESULT_OK is set and the
     * screen closes.
     */
    private void setResultFinish(WorkSearchBean workSearchBean) {
        Intent intent = new Intent();
        intent.putExtra("search", workSearchBean);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onGetSubject(List<WorkSearchBean> workSearchTypeBeans) {
        mWorkSearchTypeAdapter.setNewData(workSearchTypeBeans);
    }

    @Override
    public void onGetTea(List<WorkTeaBean> workTeaBeans) {
        // The dialog is shown only after the adapter holds the fetched list, so the first type-5
        // tap opens it with entries.
        mWorkTeaAdapter.setNewData(workTeaBeans);
        mTeaDialog.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.id_txt_cancel) {
            onBackPressed();
        } else if (id == R.id.id_img_delete_history) {
            mPresenter.clearSearchHistory();
            // The presenter's stored history is cleared first, then the adapter's list is emptied
            // and redrawn, so the visible list empties without a reload.
            mWorkSearchFlowAdapter.getData().clear();
            mWorkSearchFlowAdapter.notifyDataSetChanged();
            ToastUtil.show("删除成功！");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Anything other than RESULT_OK is ignored. A cancelled date picker leaves this screen
        // open with the selection unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 104:
                    String date = data.getStringExtra("date");
                    // The returned date string D is stored as D followed by " 00:00:00", so the
                    // time field always carries midnight.
                    mSelectWorkSearchBean.setTime(date + " 00:00:00");
                    setResultFinish(mSelectWorkSearchBean);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the dialog here keeps it from staying attached to a finished activity.
        mTeaDialog.dismiss();
    }
}

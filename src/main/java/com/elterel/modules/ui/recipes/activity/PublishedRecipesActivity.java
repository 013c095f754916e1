/*
 * Lists the recipes the user has published and lets them delete one after a confirmation dialog.
 * initEventAndData builds the title bar and the list, then loadData asks the presenter for the
 * list. The presenter answers through showContent, or through onDelete after a removal.
 * Pull-to-refresh re-requests the same list. A successful delete sets RESULT_OK, so the screen
 * that opened this one can reload.
 */
package com.elterel.modules.ui.recipes.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.elterel.modules.R;
import com.elterel.modules.base.StateActivity;
import com.elterel.modules.base.contract.recipes.PublishedRecipesContract;
import com.elterel.modules.model.bean.PublishedRecipesListBean;
import com.elterel.modules.presenter.recipes.PublishedRecipesPresenter;
import com.elterel.modules.ui.recipes.adapter.PublishedRecipesAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class PublishedRecipesActivity extends StateActivity
        <PublishedRecipesPresenter, PublishedRecipesAdapter> implements PublishedRecipesContract.View {

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_published_recipes;
    }

    @Override
    protected void initEventAndData() {
        // initRvList must run before loadData, because showContent writes into the adapter it
        // creates.
        super.initEventAndData();
        initView();
        setTitleBar();
        initRvList();
        loadData();
    }

    @Override
    protected void loadData() {
        super.loadData();
        mPresenter.getPublishedRecipesList();
    }

    private void initRvList() {
        // Tints the refresh spinner with RGB (47, 223, 189).
        mIdSwipeRefresh.setColorSchemeColors(Color.rgb(47, 223, 189));
        mIdSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        mMainAdapter = new PublishedRecipesAdapter();
        mMainAdapter.setHeaderAndEmpty(true);
        mMainAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // The row entity and its position are captured when the icon is tapped. The same
                // position is handed to the presenter and returned to onDelete to remove that row.
                final PublishedRecipesListBean entity = mMainAdapter.getItem(position);
                int i = view.getId();
                if (i == R.id.id_img_delete) {
                    // Deletion happens only after the user confirms in the dialog, and cancelling
                    // does nothing.
                    new MaterialDialog.Builder(mActivity)
                            .content(R.string.leu_dialog_delect)
                            .positiveText(R.string.leu_dialog_agree)
                            .negativeText(R.string.leu_dialog_disagree)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // The serial id is sent as a string.
                                    mPresenter.deleteRecipe(String.valueOf(entity.getSerID()), position);
                                }
                            })
                            .show();
                }
            }
        });
        mIdRvList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mIdRvList.setItemAnimator(null);
        mIdRvList.setAdapter(mMainAdapter);
    }

    /**
     * Shows the spinner and turns off load-more while the list is fetched again.
     */
    protected void refresh() {
        mIdSwipeRefresh.setRefreshing(true);
        mMainAdapter.setEnableLoadMore(false);
        mPresenter.getPublishedRecipesList();
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    public void showContent(List<PublishedRecipesListBean> data) {
        // A null or empty list both lead to the empty state.
        int size = data == null ? 0 : data.size();
        if (size == 0) {
            stateEmpty();
        } else {
            mMainAdapter.setNewData(data);
            // The whole list arrives in one response, so load-more is marked finished straight
            // away.
            mMainAdapter.loadMoreEnd(true);
            stateMain();
        }

    }

    @Override
    public void onDelete(int position) {
        // Removes the row by index, which assumes the list has not changed between the tap and the
        // presenter's reply.
        mMainAdapter.getData().remove(position);
        mMainAdapter.notifyItemRemoved(position);
        //空列表时
        if (mMainAdapter.getData().size() == 0) {
            stateEmpty();
        }
        // The result carries no extras; RESULT_OK alone tells the caller to reload.
        Intent result = new Intent();
        this.setResult(Activity.RESULT_OK, result);
    }

    private void initView() {
        mIdTitlebar = findViewById(R.id.id_titlebar);
    }
}

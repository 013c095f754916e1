/*
 * Shows the current recipe period and its images for the school or child picked in a title-bar
 * popup. initEventAndData builds the views and title bar, then creates the popup, which asks the
 * presenter for the pick lists. It then starts loading recipe data and checks whether the user may
 * publish. The presenter replies through showSelect, showContent, onAddAnthority and the error and
 * no-network callbacks. The chosen bean is kept in mSelectBean, and every reload uses it. The
 * publish screen and the published-list screen both use request code 200, and a RESULT_OK from
 * either triggers a reload.
 */
package com.elterel.modules.ui.recipes.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.elterel.modules.R;
import com.elterel.modules.base.BaseActivity;
import com.elterel.modules.base.contract.recipes.RecipesMainContract;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.RecipesListBean;
import com.elterel.modules.presenter.recipes.RecipesMainPresenter;
import com.elterel.modules.ui.publics.adapter.NineGridAdapter;
import com.elterel.modules.util.DateUtil;
import com.elterel.modules.util.MyUtil;
import com.elterel.modules.util.UserUtil;
import com.elterel.modules.widget.nine_grid_image_view.NineGridImageView;
import com.elterel.modules.widget.ppw.SchStuSelectPopup2;
import com.classic.common.MultipleStatusView;

import java.util.ArrayList;
import java.util.List;

public class RecipesMainActivity extends BaseActivity<RecipesMainPresenter>
        implements RecipesMainContract.View, View.OnClickListener {

    private LinearLayout mIdLLayoutContent;
    private NineGridImageView mIdNineGrid;
    private TextView mIdTxtTime;
    private Button mIdBtnPublishedRecipes;
    private MultipleStatusView mIdMultipleStatusView;

    /**
     * Created once in initPopWin and reused for every title tap.
     */
    private SchStuSelectPopup2 mSelectPop;

    /**
     * Null until the user picks an entry, and loadData then sends null filters.
     */
    private ClassAndStuBean mSelectBean;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, RecipesMainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void clickTitleCtv() {
        super.clickTitleCtv();
        // Opens the picker under the title bar and marks the title selected. The popup's dismiss
        // listener clears that mark.
        mSelectPop.showAtAnchorView(mIdTitlebar, 2, 0, 0, 0);
        mIdTitlebar.getTitleCtv().setSelected(true);
    }

    @Override
    protected void clickRightCtv() {
        super.clickRightCtv();
        Intent intent = new Intent(mActivity, RecipesPublishActivity.class);
        // Request code 200 is the one onActivityResult checks before reloading.
        mActivity.startActivityForResult(intent, 200);
    }

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_recipes_main;
    }

    @Override
    @SuppressLint("CheckResult")
    protected void initEventAndData() {
        initView();
        setTitleBar();
        initPopWin();
        mIdMultipleStatusView.showLoading();
        loadData();
        // Asks whether the current user may add recipes. The answer arrives in onAddAnthority.
        mPresenter.getRecipesAddAnthority(String.valueOf(UserUtil.getUserBaseInfo().getId()));
    }

    private void initView() {
        mIdTitlebar = (BGATitleBar) findViewById(R.id.id_titlebar);
        mIdLLayoutContent = (LinearLayout) findViewById(R.id.id_lLayout_content);
        mIdNineGrid = (NineGridImageView) findViewById(R.id.id_nine_grid);
        mIdTxtTime = (TextView) findViewById(R.id.id_txt_time);
        mIdBtnPublishedRecipes = (Button) findViewById(R.id.id_btn_published_recipes);
        mIdMultipleStatusView = (MultipleStatusView) findViewById(R.id.id_multiple_status_view);
        mIdBtnPublishedRecipes.setOnClickListener(this);
        // Retry reloads with the current selection.
        mIdMultipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    private void loadData() {
        System.out.println("loading-----------------------");
        mIdMultipleStatusView.showLoading();
        // With a selection, the school serial id, user id and user type filter the request;
        // without one, all three are null.
        if (mSelectBean != null) {
            mPresenter.getRecipesData(mSelectBean.getSchSerID(),
                    mSelectBean.getUserID(), mSelectBean.getUserType());
        } else {
            mPresenter.getRecipesData(null, null, null);
        }
    }

    /**
     * The school/child picker; its list comes from the presenter, and each selection reloads.
     */
    private void initPopWin() {
        // The guard stops a second call from building another popup or requesting the lists again.
        if (mSelectPop == null) {
            // Dims the content area while the popup is open.
            mSelectPop = (SchStuSelectPopup2) new SchStuSelectPopup2(mActivity)
                    .setDimView(mIdLLayoutContent)
                    .setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            mIdTitlebar.getTitleCtv().setSelected(false);
                        }
                    });
            mSelectPop.setOnDataChangedListener(new SchStuSelectPopup2.onDataChangedListener() {
                @Override
                public void onSelectChanged(ClassAndStuBean stuBean, String showTitle) {
                    // The title is updated and the bean stored before loadData, because loadData
                    // reads mSelectBean.
                    setTitleText(showTitle);
                    mSelectBean = stuBean;
                    loadData();
                }
            });
            mSelectPop.createPopup();
            mPresenter.getSchAndChildList();
        }
    }

    @Override
    public void onAddAnthority(boolean hasAuthority) {
        // Both the add icon and the published-list button are shown only with authority, and both
        // are hidden otherwise.
        if (hasAuthority) {
            mIdTitlebar.setRightDrawable(getResources().getDrawable(R.mipmap.leu_ic_add_circle));
            mIdBtnPublishedRecipes.setVisibility(View.VISIBLE);
        } else {
            mIdTitlebar.setRightDrawable(null);
            mIdBtnPublishedRecipes.setVisibility(View.GONE);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showContent(List<RecipesListBean> data) {
        // Null and empty results both show the empty view.
        int size = data == null ? 0 : data.size();
        if (size == 0) {
            mIdMultipleStatusView.showEmpty();
        } else {
            mIdMultipleStatusView.showContent();
            // Only the first bean is displayed, even when more come back.
            RecipesListBean bean = data.get(0);
            // Renders the start and end dates joined by a long dash, as "start————end".
            mIdTxtTime.setText(DateUtil.subDate(bean.getStartDate())
                    + "————"
                    + DateUtil.subDate(bean.getEndDate()));
            // The URL list for the grid is built from the bean's image field by MyUtil.orderUrl.
            ArrayList<String> imageUrls = MyUtil.orderUrl(bean.getImgUrl());
            // A fresh grid adapter is set on each load before the images are given.
            mIdNineGrid.setAdapter(new NineGridAdapter());
            mIdNineGrid.setImagesData(imageUrls);
        }
    }

    @Override
    public void showSelect(List<ClassAndStuBean> list1, List<ClassAndStuBean> list2) {
        // Both lists must be non-null; their combined size is passed to setTitleState.
        int size = list1.size() + list2.size();
        setTitleState(size);
        // 改写班级列表
        mSelectPop.setNewData(list1, list2);

    }

    @Override
    public void stateError(int errorCode) {
        super.stateError(errorCode);
        // Shows the error view after the base handling, so Retry can reload.
        mIdMultipleStatusView.showError();
    }

    @Override
    public void stateNoNetWork() {
        super.stateNoNetWork();
        mIdMultipleStatusView.showNoNetwork();
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads only for request code 200 with RESULT_OK, so cancelled child screens leave the
        // content as is.
        if (Activity.RESULT_OK == resultCode && 200 == requestCode) {
            loadData();
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.id_btn_published_recipes) {
            // Uses request code 200 too, so a delete in the published list reloads this screen.
            mActivity.startActivityForResult(new Intent(this, PublishedRecipesActivity.class), 200);
        }
    }
}

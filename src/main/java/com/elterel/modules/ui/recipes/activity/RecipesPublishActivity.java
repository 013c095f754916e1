/*
 * Lets the user pick up to nine images and a start and end date, then publishes them through the
 * presenter in two steps. publish() checks that both date strings and at least one image are
 * present, shows a progress dialog and asks the presenter to upload the images. The
 * uploadFileSuccess callback then calls the presenter's publish with the returned URL string and
 * the two formatted dates, and onPublishSucess closes the screen with RESULT_OK. One time picker
 * serves both date fields, and mStart, set by onClick just before the picker is shown, decides
 * which field a chosen date fills.
 */
package com.elterel.modules.ui.recipes.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.elterel.modules.R;
import com.elterel.modules.base.BaseActivity;
import com.elterel.modules.base.contract.recipes.RecipesPublishContract;
import com.elterel.modules.component.decoration.GridSpacingItemDecoration;
import com.elterel.modules.model.bean.RecipesListBean;
import com.elterel.modules.presenter.recipes.RecipesPublishPresenter;
import com.elterel.modules.ui.publics.adapter.FileSelectedAdapter;
import com.elterel.modules.util.DensityUtil;
import com.elterel.modules.util.ToastUtil;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.GlideEngine;
import com.luck.picture.lib.entity.LocalMedia;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RecipesPublishActivity extends BaseActivity<RecipesPublishPresenter> implements RecipesPublishContract.View, View.OnClickListener {

    private LinearLayout mIdLLayoutStartTime;
    private TextView mIdTxtStartTime;
    private LinearLayout mIdLLayoutEndTime;
    private TextView mIdTxtEndTime;
    private Button mIdBtnSubmit;

    private RecyclerView mIdRvListSelected;
    private FileSelectedAdapter mFileSelectedAdapter;
    /**
     * Shared by the adapter, the preview and the gallery preselection; onActivityResult assigns a
     * new list here and passes it to setNewData, and the click listeners read the field, so they
     * see the replacement.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    private TimePickerView pvCustomTime;
    /**
     * Milliseconds of the chosen dates; 0 means not chosen yet, which makes the picker callback
     * skip its ordering check.
     */
    private long mStartTime, mEndTime;
    /**
     * Dates as yyyy-MM-dd strings sent to the presenter; while either is empty or null, publish()
     * refuses to start.
     */
    private String mStartTimeTxt, mEndTimeTxt;
    /**
     * True while the picker is editing the start date, false for the end date.
     */
    private boolean mStart;

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_recipes_publish;
    }

    @Override
    protected void initEventAndData() {
        // initView must run first because initSelectedRvList uses the RecyclerView it looks up,
        // and onClick depends on the listeners it registers.
        initView();
        setTitleBar();
        initSelectedRvList();
        initCustomTimePicker();
    }

    private void initView() {
        mIdTitlebar = ((BGATitleBar) findViewById(R.id.id_titlebar));
        mIdLLayoutStartTime = ((LinearLayout) findViewById(R.id.id_lLayout_start_time));
        mIdTxtStartTime = ((TextView) findViewById(R.id.id_txt_start_time));
        mIdLLayoutEndTime = ((LinearLayout) findViewById(R.id.id_lLayout_end_time));
        mIdTxtEndTime = ((TextView) findViewById(R.id.id_txt_end_time));
        mIdBtnSubmit = ((Button) findViewById(R.id.id_btn_submit));
        mIdRvListSelected = ((RecyclerView) findViewById(R.id.id_rv_list_selected));

        // All three clickable views route to this activity's onClick, which tells them apart by
        // id.
        mIdLLayoutStartTime.setOnClickListener(this);
        mIdLLayoutEndTime.setOnClickListener(this);
        mIdBtnSubmit.setOnClickListener(this);
    }

    private void initSelectedRvList() {
        // 图片选择展示列表
        mFileSelectedAdapter = new FileSelectedAdapter(selectList);
        // This cap of nine matches maxSelectNum(9) in the gallery request below, so the two values
        // should change together.
        mFileSelectedAdapter.setSelectMax(9); // 设置选择最大数量
        // 图片展示点击监听
        mFileSelectedAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping an image opens the full-screen preview at that position over the current
                // list; with an empty list nothing happens.
                if (selectList.size() > 0) {
                    PictureSelector.create(mActivity)
                            .themeStyle(R.style.picture_default_style) // xml设置主题
                            .loadImageEngine(GlideEngine.createGlideEngine()) // 图片加载引擎
                            .openExternalPreview(position, selectList);
                }
            }
        });
        // 文件选择点击监听
        mFileSelectedAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            @SuppressLint("SourceLockedOrientationActivity")
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the child view with id fiv opens the gallery. Passing selectList preselects
                // the current images, and onActivityResult then replaces the list with whatever
                // the gallery returns under CHOOSE_REQUEST.
                if (view.getId() == R.id.fiv) {
                    PictureSelector.create(mActivity)
                            .openGallery(PictureMimeType.ofImage())// 仅图片
                            .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎
                            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)// 竖屏
                            .isOriginalImageControl(true)// 显示原图控制按钮
                            .maxSelectNum(9)// 最大图片选择数量
                            .compress(true)// 压缩
                            .isGif(false)// 不显示gif图片
                            .selectionMedia(selectList)// 传入已选图片
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                }
            }
        });

        // Three-column grid with 3dp spacing converted to pixels for both directions, matching the
        // column count given to the decoration.
        mIdRvListSelected.setLayoutManager(new GridLayoutManager(this, 3));
        mIdRvListSelected.setNestedScrollingEnabled(false);
        mIdRvListSelected.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dip2px(mActivity, 3), DensityUtil.dip2px(mActivity, 3), false));
        mIdRvListSelected.setAdapter(mFileSelectedAdapter);
    }

    private void initCustomTimePicker() {
        // Calendar months are zero-based, so the month arguments below are one less than the month
        // they select. The picker opens on the current date and limits choices to this range.
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        startDate.set(2014, 1, 23);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2027, 2, 28);
        //时间选择器 ，自定义布局
        pvCustomTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The stored text keeps the dashes for the presenter, while the label shows the
                // same date with slashes.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                if (mStart) {
                    // Rejects a start later than the chosen end. With no end chosen yet (0), any
                    // start is accepted, and a rejected date leaves the previous start unchanged.
                    if (mEndTime != 0 && mEndTime < date.getTime()) {
                        ToastUtil.show("开始时间不能大于结束时间");
                        return;
                    }
                    mStartTime = date.getTime();
                    mStartTimeTxt = sdf.format(date);
                    mIdTxtStartTime.setText(mStartTimeTxt.replace("-", "/"));
                } else {
                    // Mirror of the start check: an end equal to the start is allowed, and one
                    // before it is refused without touching the stored end.
                    if (mStartTime != 0 && mStartTime > date.getTime()) {
                        ToastUtil.show("结束时间不能小于开始时间");
                        return;
                    }
                    mEndTime = date.getTime();
                    mEndTimeTxt = sdf.format(date);
                    mIdTxtEndTime.setText(mEndTimeTxt.replace("-", "/"));
                }
            }
        })
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.leu_dialog_datepicker, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        v.setOnClickListener(null);
                        TextView tvSubmit = (TextView) v.findViewById(R.id.id_txt_confirm);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData delivers the wheel's date to onTimeSelect above, and
                                // then the dialog closes, so it also closes when that date is
                                // rejected.
                                pvCustomTime.returnData();
                                pvCustomTime.dismiss();
                            }
                        });
                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .build();
    }

    @Override
    public void uploadFileSuccess(String successUrl, String failUrl, String errorMsg) {
        // Only successUrl is used; it goes to the presenter together with the two date strings as
        // they are now.
        mPresenter.publish(successUrl, mStartTimeTxt, mEndTimeTxt);
    }

    @Override
    public void onPublishSucess(List<RecipesListBean> bean) {
        // Closes the dialog opened in publish(), reports RESULT_OK with an empty intent to the
        // starting activity, then leaves the screen.
        dismissProgressDialog();
        setResult(RESULT_OK, new Intent());
        mActivity.onBackPressed();
    }

    @Override
    protected void initInject() {
        // Fills mPresenter through the members injector before the presenter is used by the click
        // handlers.
        getActivityComponent().inject(this);
    }

    @Override
    public void onClick(View v) {
        // mStart must be set before show() because the shared picker's callback reads it to decide
        // which date to update.
        int id = v.getId();
        if (id == R.id.id_lLayout_start_time) {
            mStart = true;
            pvCustomTime.show();
        } else if (id == R.id.id_lLayout_end_time) {
            mStart = false;
            pvCustomTime.show();
        } else if (id == R.id.id_btn_submit) {
            publish();
        }
    }

    private void publish() {
        // Both date strings must be non-empty and at least one image selected; otherwise the user
        // sees a toast and nothing is uploaded.
        if (TextUtils.isEmpty(mStartTimeTxt) || TextUtils.isEmpty(mEndTimeTxt) || selectList.size() == 0) {
            ToastUtil.show("请填写完整");
            return;
        }

        // The progress dialog stays up until onPublishSucess dismisses it.
        showProgressDialog(mPresenter);
        mPresenter.uploadFile(selectList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or any other request code leaves the current selection as it is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    mFileSelectedAdapter.setNewData(selectList);
                    break;
            }
        }
    }
}

/*
 * Screen for composing and publishing a notice: a title, content, an optional link, up to nine
 * images and a set of recipients, all sent through the presenter. The module type from the
 * launching intent picks where recipients come from. Type "1" asks the presenter for grade groups
 * and SMS availability and shows the select-all button; type "2" uses a fixed two-item list.
 * Submitting validates the input, then either publishes at once or uploads the images first and
 * publishes from uploadFileSuccess. mSelectGradeBeanList and mSelectAll are filled by the UI and
 * read again in that callback, and a successful publish returns RESULT_OK to the caller.
 */
package com.elterel.modules.ui.schsysinfo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.elterel.modules.R;
import com.elterel.modules.base.BaseActivity;
import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.schsysinfo.SchSysInfoPublishContract;
import com.elterel.modules.component.decoration.GridSpacingItemDecoration;
import com.elterel.modules.model.bean.GradeBean;
import com.elterel.modules.model.bean.SchSysInfoListBean;
import com.elterel.modules.presenter.schsysinfo.SchSysInfoPublishPresenter;
import com.elterel.modules.ui.publics.adapter.FileSelectedAdapter;
import com.elterel.modules.ui.publics.adapter.SelectGradeAdapter;
import com.elterel.modules.util.DensityUtil;
import com.elterel.modules.util.MyUtil;
import com.elterel.modules.util.StringUtils;
import com.elterel.modules.util.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.GlideEngine;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class SchSysInfoPublishActivity extends BaseActivity<SchSysInfoPublishPresenter> implements SchSysInfoPublishContract.View, View.OnClickListener {

    private EditText mIdEdtTitle;
    private EditText mIdEdtContent;
    private EditText mIdEdtLink;
    private LinearLayout mIdLLayoutGrade;
    private RecyclerView mIdRvListGrade;
    private Button mIdBtnSubmit;
    private SelectGradeAdapter mGradeAdapter;
    /**
     * Snapshot of the grade items checked at the last submit. It is rebuilt in publish and reused
     * by uploadFileSuccess, so it must stay unchanged between the two.
     */
    private List<GradeBean> mSelectGradeBeanList = new ArrayList<>();
    /**
     * True when the whole audience is targeted. It is kept apart from single grade selections:
     * turning it on clears every grade, and selecting a grade turns it off.
     */
    private boolean mSelectAll;
    private LinearLayout mIdLLayoutAll;
    private Button mIdBtnAll;
    private FileSelectedAdapter mFileSelectedAdapter;
    /**
     * Images picked so far, at most nine. The picker result replaces this list as a whole; it is
     * not edited in place.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private RecyclerView mIdRvListSelected;
    private LinearLayout mIdLLayoutBottom;
    private LinearLayout mIdLLayoutMsm;
    private CheckBox mIdChkMsg;
    /**
     * Value of the intent extra sch_sys_info_module_type. "1" and "2" choose the recipient source,
     * and the value is passed to the presenter on both upload and publish.
     */
    private String mModuleType;

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_sch_sys_info_publish;
    }

    @Override
    protected void initEventAndData() {
        Intent intent = getIntent();
        mModuleType = intent.getStringExtra("sch_sys_info_module_type");
        // Views must be bound before the two list setups run. initGradeRvList must also run before
        // the type "2" branch, which fills mGradeAdapter. Any other type leaves the grade list
        // empty.
        initView();
        setTitleBar();
        initGradeRvList();
        initSelectedRvList();
        if (TextUtils.equals(mModuleType, "1")) {
            String schSerId = intent.getStringExtra("schSerId");
            //通知短信是否发短信
            mPresenter.isOpenSms(schSerId);
            //获取班群
            mPresenter.getGradeList();
            mIdLLayoutAll.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(mModuleType, "2")) {
            List<GradeBean> sysBeans = getSysBeans();
            mGradeAdapter.setNewData(sysBeans);
            mIdLLayoutAll.setVisibility(View.GONE);
        }
    }

    @NonNull
    private List<GradeBean> getSysBeans() {
        List<GradeBean> list = new ArrayList<>();
        GradeBean parentBean = new GradeBean();
        parentBean.setCodeName("所有家长");
        parentBean.setCodeSerID(3);
        GradeBean teacherBean = new GradeBean();
        teacherBean.setCodeName("所有教师");
        teacherBean.setCodeSerID(1);
        list.add(parentBean);
        list.add(teacherBean);
        return list;
    }


    private void initView() {
        mIdTitlebar = (BGATitleBar) findViewById(R.id.id_titlebar);
        mIdEdtTitle = (EditText) findViewById(R.id.id_edt_title);
        mIdEdtContent = (EditText) findViewById(R.id.id_edt_content);
        mIdEdtLink = (EditText) findViewById(R.id.id_edt_link);
        mIdLLayoutGrade = (LinearLayout) findViewById(R.id.id_lLayout_grade);
        mIdRvListGrade = (RecyclerView) findViewById(R.id.id_rv_list_grade);
        mIdBtnSubmit = (Button) findViewById(R.id.id_btn_submit);

        mIdLLayoutAll = (LinearLayout) findViewById(R.id.id_lLayout_all);
        mIdBtnAll = (Button) findViewById(R.id.id_btn_all);
        mIdBtnAll.setOnClickListener(this);

        mIdRvListSelected = (RecyclerView) findViewById(R.id.id_rv_list_selected);
        mIdLLayoutBottom = (LinearLayout) findViewById(R.id.id_lLayout_bottom);
        mIdLLayoutMsm = (LinearLayout) findViewById(R.id.id_lLayout_msm);
        mIdChkMsg = (CheckBox) findViewById(R.id.id_chk_msg);

        mIdBtnSubmit.setOnClickListener(this);
    }

    /**
     * Checks run in the order title, link, recipients; the first failure shows a toast and stops
     * the submit. Content may be empty. A non-empty link that MyUtil.isHttpUrl rejects stops the
     * submit, while an empty link is allowed.
     */
    private void publish() {
        String content = String.valueOf(mIdEdtContent.getText()).trim();
        String link = String.valueOf(mIdEdtLink.getText()).trim();
        String title = String.valueOf(mIdEdtTitle.getText()).trim();

        if (StringUtils.isEmpty(title)) {
            ToastUtil.show(getString(R.string.leu_hint_publish_title));
            return;
        }
        if (!TextUtils.isEmpty(link) && !MyUtil.isHttpUrl(link)) {
            ToastUtil.show(getString(R.string.leu_hint_publish_link));
            return;
        }
        // Rebuilt from the adapter on every submit, so items deselected after an earlier attempt
        // do not linger.
        mSelectGradeBeanList.clear();
        for (GradeBean bean : mGradeAdapter.getData()) {
            if (bean.isSelect()) {
                mSelectGradeBeanList.add(bean);
            }
        }
        // 没选班群且没选“全部”
        if (mSelectGradeBeanList.size() == 0 && !mSelectAll) {
            ToastUtil.show(getString(R.string.leu_hint_publish_object));
            return;
        }
        // With no images, publish goes out now with empty file URL, thumbnail and id strings.
        // Otherwise the upload runs first and uploadFileSuccess sends the publish. The third
        // argument is the total number of grade items, e.g. 6 when six groups were loaded, no
        // matter how many are selected.
        showProgressDialog(mPresenter);
        if (selectList.size() == 0) {
            mPresenter.publish(mSelectAll, mSelectGradeBeanList, mGradeAdapter.getData().size(),
                    content, "", link, title, "", "", mModuleType, mIdChkMsg.isChecked());
        } else {
            mPresenter.uploadFile(selectList, mModuleType);
        }
    }

    private void initSelectedRvList() {
        mFileSelectedAdapter = new FileSelectedAdapter(selectList);
        // The adapter and the picker both cap the selection at nine images.
        mFileSelectedAdapter.setSelectMax(9);
        mFileSelectedAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping an image opens a full-screen preview of the whole selection, starting at
                // the tapped position.
                if (selectList.size() > 0) {
                    PictureSelector.create(mActivity)
                            .themeStyle(R.style.picture_default_style)
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .openExternalPreview(position, selectList);
                }
            }
        });
        mFileSelectedAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @SuppressLint("SourceLockedOrientationActivity")
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the child view with id fiv opens the gallery. selectionMedia passes the
                // current picks so the picker starts with them checked.
                if (view.getId() == R.id.fiv) {
                    PictureSelector.create(mActivity)
                            .openGallery(PictureMimeType.ofImage())
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                            .isOriginalImageControl(true)
                            .maxSelectNum(9)
                            .compress(true)
                            .isGif(false)
                            .selectionMedia(selectList)
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                }
            }
        });
        mIdRvListSelected.setLayoutManager(new GridLayoutManager(this, 3));
        mIdRvListSelected.setNestedScrollingEnabled(false);
        // Both grids use three columns; the spacing values are converted from dp to pixels.
        mIdRvListSelected.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dip2px(mActivity, 3), DensityUtil.dip2px(mActivity, 3), false));
        mIdRvListSelected.setAdapter(mFileSelectedAdapter);
    }

    private void initGradeRvList() {
        mGradeAdapter = new SelectGradeAdapter(R.layout.leu_item_grid_class_stu_select);
        mIdRvListGrade.setLayoutManager(new GridLayoutManager(this, 3));
        mIdRvListGrade.setNestedScrollingEnabled(false);
        mIdRvListGrade.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dip2px(mActivity, 35), DensityUtil.dip2px(mActivity, 15), false));
        mGradeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping toggles the item. Selecting one switches select-all off and restyles its
                // button, while deselecting leaves select-all as it is. notifyItemChanged redraws
                // only this cell.
                GradeBean bean = mGradeAdapter.getData().get(position);
                if (bean.isSelect()) {
                    bean.setSelect(false);
                } else {
                    bean.setSelect(true);
                    mSelectAll = false;
                    changeAllBtn();
                }
                mGradeAdapter.notifyItemChanged(position);
            }
        });
        mIdRvListGrade.setAdapter(mGradeAdapter);
    }

    @Override
    public void onPublishSucess(List<SchSysInfoListBean.ResultBean> resultBeans) {
        dismissProgressDialog();
        // Signals the caller with RESULT_OK and an empty intent, then closes the screen.
        setResult(Activity.RESULT_OK, new Intent());
        onBackPressed();
    }

    @Override
    public void setSelectList(List<GradeBean> list) {
        mGradeAdapter.setNewData(list);
    }

    @Override
    public void uploadFileSuccess(String fileUrls, String filepic, String fileIds) {
        String content = String.valueOf(mIdEdtContent.getText()).trim();
        String title = String.valueOf(mIdEdtTitle.getText()).trim();
        String link = String.valueOf(mIdEdtLink.getText()).trim();
        mPresenter.publish(mSelectAll, mSelectGradeBeanList, mGradeAdapter.getData().size(),
                content, fileUrls, link, title, filepic, fileIds, mModuleType, mIdChkMsg.isChecked());
    }

    @Override
    public void setSmsVisibility(boolean visibility) {
        // Shows the SMS row only when the presenter reports it available. The checkbox value is
        // still sent with every publish.
        mIdLLayoutMsm.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.id_btn_submit) {
            publish();
        } else if (id == R.id.id_btn_all) {
            // Turning select-all on clears every grade selection; turning it off does not restore
            // them. Example: two of five grades are checked and the user taps all, so both clear
            // and mSelectAll becomes true. A second tap leaves no recipient until a grade is
            // tapped.
            if (mSelectAll) {
                mSelectAll = false;
            } else {
                mSelectAll = true;
                for (GradeBean bean : mGradeAdapter.getData()) {
                    bean.setSelect(false);
                }
                mGradeAdapter.notifyDataSetChanged();
            }
            changeAllBtn();
        }
    }

    private void changeAllBtn() {
        // Filled purple with white text when select-all is on; grey outline with grey text when it
        // is off.
        if (mSelectAll) {
            mIdBtnAll.setBackgroundResource(R.drawable.leu_shape_corners_purple_3);
            mIdBtnAll.setTextColor(getResources().getColor(R.color.leu_text_white));
        } else {
            mIdBtnAll.setBackgroundResource(R.drawable.leu_shape_stroke_gary99_white);
            mIdBtnAll.setTextColor(getResources().getColor(R.color.leu_grey_999));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick is ignored and keeps the previous images. The new list is assigned to
        // selectList and pushed to the adapter, so publish and the preview both use it.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    mFileSelectedAdapter.setNewData(selectList);
                    break;
            }
        }
    }
}

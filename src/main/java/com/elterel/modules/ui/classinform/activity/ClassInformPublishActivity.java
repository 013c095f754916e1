/*
 * Collects a class notice and hands it to the presenter in one or two steps. Setup builds the
 * photo grid and the class grid, then asks for the user's classes. setSelectList fills the class
 * grid and asks whether SMS is offered, and setSmsVisibility shows or hides that option. On
 * submit, publish checks the form, then either publishes at once or uploads the photos first, in
 * which case uploadFileSuccess finishes the publish. mSelectClassBeanList and selectList are
 * shared by these steps, and onPublishSucess closes the screen with RESULT_OK.
 */
package com.elterel.modules.ui.classinform.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.elterel.modules.R;
import com.elterel.modules.base.BaseActivity;
import com.elterel.modules.base.contract.classinform.ClassInformPublishContract;
import com.elterel.modules.component.decoration.GridSpacingItemDecoration;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.ClassInformListBean;
import com.elterel.modules.presenter.classinform.ClassInformPublishPresenter;
import com.elterel.modules.ui.publics.adapter.FileSelectedAdapter;
import com.elterel.modules.ui.publics.adapter.SelectStuClassAdapter;
import com.elterel.modules.util.DensityUtil;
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

/**
 * 发布班级通知: title, content, photos, the classes to send to, the parents' signature and SMS.
 */
public class ClassInformPublishActivity extends BaseActivity<ClassInformPublishPresenter> implements ClassInformPublishContract.View, View.OnClickListener {
    private EditText mIdEdtTitle;
    private EditText mIdEdtContent;
    private RecyclerView mIdRvListSelected;
    private LinearLayout mIdLLayoutClass;
    private RecyclerView mIdRvListClass;
    private CheckBox mIdChkSign;
    private LinearLayout mIdLLayoutMsm;
    private CheckBox mIdChkMsg;
    private Button mIdBtnSubmit;

    /**
     * Holds every class from the presenter; each bean carries its own select flag, which the grid
     * toggles.
     */
    private SelectStuClassAdapter mClassAdapter;
    private FileSelectedAdapter mFileSelectedAdapter;
    /**
     * publish fills this from the selected classes and uploadFileSuccess reads it again, so it has
     * to stay as it is between the upload call and its answer.
     */
    private List<ClassAndStuBean> mSelectClassBeanList = new ArrayList<>();
    /**
     * The photos picked so far; each picker result replaces it, and its size decides in publish
     * whether an upload comes first.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_classinform_publish;
    }

    @Override
    protected void initEventAndData() {
        // The adapters must exist before the class list arrives in setSelectList.
        initView();
        // Runs after initView, so mIdTitlebar is already looked up.
        setTitleBar();
        initClassRvList();
        initSelectedRvList();

        mPresenter.getClassAndChildList();
    }

    private void initView() {
        mIdTitlebar = (BGATitleBar) findViewById(R.id.id_titlebar);
        mIdEdtTitle = (EditText) findViewById(R.id.id_edt_title);
        mIdEdtContent = (EditText) findViewById(R.id.id_edt_content);
        mIdRvListSelected = (RecyclerView) findViewById(R.id.id_rv_list_selected);
        mIdLLayoutClass = (LinearLayout) findViewById(R.id.id_lLayout_class);
        mIdRvListClass = (RecyclerView) findViewById(R.id.id_rv_list_class);
        mIdChkSign = (CheckBox) findViewById(R.id.id_chk_sign);
        mIdLLayoutMsm = (LinearLayout) findViewById(R.id.id_lLayout_msm);
        mIdChkMsg = (CheckBox) findViewById(R.id.id_chk_msg);
        mIdBtnSubmit = (Button) findViewById(R.id.id_btn_submit);

        // Only the submit button uses this listener; photo and class taps go through the adapters'
        // listeners.
        mIdBtnSubmit.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or any other request code, leaves the current photos unchanged.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // 图片选择结果回调
            selectList = PictureSelector.obtainMultipleResult(data);
            // The field now points to the picker's new list, so the adapter gets that same list;
            // preview and publish both read the field.
            mFileSelectedAdapter.setNewData(selectList);
        }
    }

    /**
     * Checks, in order: some text or a photo, then at least one class. With photos the upload goes
     * first and publishing continues in uploadFileSuccess.
     */
    private void publish() {
        String title = String.valueOf(mIdEdtTitle.getText()).trim();
        String content = String.valueOf(mIdEdtContent.getText()).trim();

        // Any one of title, content or a photo is enough. For example, a blank title, content "hi"
        // and no photos passes, while text that is only whitespace and no photos fails after trim.
        if (StringUtils.isEmpty(title) && StringUtils.isEmpty(content) && selectList.size() == 0) {
            ToastUtil.show(getString(R.string.leu_hint_publish));
            return;
        }
        // Rebuilt on each submit, so classes unticked since an earlier attempt drop out.
        mSelectClassBeanList.clear();
        for (ClassAndStuBean bean : mClassAdapter.getData()) {
            if (bean.isSelect()) {
                mSelectClassBeanList.add(bean);
            }
        }
        // Checked only after the content check, so an empty form shows the content hint first.
        if (mSelectClassBeanList.size() == 0) {
            ToastUtil.show(getString(R.string.leu_hint_publish_object));
            return;
        }

        // Shown before either branch; onPublishSucess closes it.
        showProgressDialog(mPresenter);
        if (selectList.size() == 0) {
            // Without photos, the image url, width and height are sent as empty strings.
            mPresenter.publish(mIdChkMsg.isChecked(), mIdChkSign.isChecked(), mSelectClassBeanList, content, "", title, "", "");
        } else {
            // The publish waits for uploadFileSuccess, which reuses mSelectClassBeanList as filled
            // above.
            mPresenter.uploadFile(selectList);
        }
    }

    private void initSelectedRvList() {
        mFileSelectedAdapter = new FileSelectedAdapter(selectList);
        // The adapter's limit of 9 is the same as the picker's maxSelectNum below.
        mFileSelectedAdapter.setSelectMax(9);
        mFileSelectedAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes into selectList, so the preview opens on the tapped photo; with
                // no photos nothing opens.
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
                // Only the view with id fiv opens the gallery. The current photos go to the picker
                // as its starting selection, and the result comes back in onActivityResult under
                // CHOOSE_REQUEST.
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
        // Three photos per row; nested scrolling is turned off for the grid inside the page.
        mIdRvListSelected.setLayoutManager(new GridLayoutManager(this, 3));
        mIdRvListSelected.setNestedScrollingEnabled(false);
        // The spacing values are in dp and are converted to pixels for this screen's density.
        mIdRvListSelected.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dip2px(mActivity, 3), DensityUtil.dip2px(mActivity, 3), false));
        mIdRvListSelected.setAdapter(mFileSelectedAdapter);
    }

    /**
     * 初始化班级rvlist: classes are multi-select.
     */
    private void initClassRvList() {
        // Classes show three per row, with wider spacing than the photo grid.
        mClassAdapter = new SelectStuClassAdapter(R.layout.leu_item_grid_class_stu_select);
        mIdRvListClass.setLayoutManager(new GridLayoutManager(this, 3));
        mIdRvListClass.setNestedScrollingEnabled(false);
        mIdRvListClass.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dip2px(mActivity, 10), DensityUtil.dip2px(mActivity, 15), false));
        mClassAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Flips the tapped class's flag in place and redraws only that cell; publish later
                // collects the flagged ones.
                ClassAndStuBean bean = mClassAdapter.getData().get(position);
                bean.setSelect(!bean.isSelect());
                mClassAdapter.notifyItemChanged(position);
            }
        });
        mIdRvListClass.setAdapter(mClassAdapter);
    }

    @Override
    public void onPublishSucess(List<ClassInformListBean.ResultBean> resultList) {
        dismissProgressDialog();
        // RESULT_OK with an empty intent tells the caller a notice was published; onBackPressed
        // then closes this screen.
        setResult(RESULT_OK, new Intent());
        onBackPressed();
    }

    /**
     * Inside this method the parameter is the class list, and it hides the photo field of the same
     * name.
     */
    @Override
    public void setSelectList(List<ClassAndStuBean> selectList) {
        // A sole class is selected at once; the SMS option is asked for the first class's school.
        if (selectList.size() == 1) {
            selectList.get(0).setSelect(true);
        }
        if (selectList.size() != 0) {
            mPresenter.isOpenSms(selectList.get(0).getSchSerID());
        }
        // An empty list leaves the grid empty and skips the SMS query, so the SMS row keeps
        // whatever visibility it had.
        mClassAdapter.setNewData(selectList);
    }

    @Override
    public void setSmsVisibility(boolean isVisibility) {
        // GONE also takes the row out of the layout, so nothing is left where it was.
        mIdLLayoutMsm.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public void uploadFileSuccess(String imgUrl, String imgWidth, String imgHeight) {
        // Title and content are read again here, so edits made during the upload are the ones
        // sent.
        String title = String.valueOf(mIdEdtTitle.getText()).trim();
        String content = String.valueOf(mIdEdtContent.getText()).trim();
        // Same argument order as the photo-less call in publish, with the uploaded image url and
        // size in place of empty strings.
        mPresenter.publish(mIdChkMsg.isChecked(), mIdChkSign.isChecked(), mSelectClassBeanList, content, imgUrl, title, imgWidth, imgHeight);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.id_btn_submit) {
            publish();
        }
    }
}

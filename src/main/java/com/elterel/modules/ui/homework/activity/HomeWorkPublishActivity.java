/*
 * Screen for publishing a homework entry: the user writes text, may pick up to nine images, marks
 * one or more classes and exactly one subject, then submits. Setup builds three grids and asks the
 * presenter for the class list. The presenter's callbacks then fill the class grid, request
 * subjects and SMS availability for the first class, and preselect defaults. Text-only entries go
 * straight to the presenter's publish call. Entries with images first go through uploadFile, and
 * its success callback publishes with the returned url, file name and format, reusing the class
 * list and subject kept in fields at submit time.
 */
package com.elterel.modules.ui.homework.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import com.elterel.modules.base.contract.homework.HomeWorkPublishContract;
import com.elterel.modules.component.decoration.GridSpacingItemDecoration;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.HomeWorkListBean;
import com.elterel.modules.model.bean.SubjectBean;
import com.elterel.modules.presenter.homework.HomeWorkPublishPresenter;
import com.elterel.modules.ui.homework.adapter.SelectSubjectAdapter;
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
 * 发布作业
 */
public class HomeWorkPublishActivity extends BaseActivity<HomeWorkPublishPresenter> implements HomeWorkPublishContract.View, View.OnClickListener {
    private LinearLayout mIdLLayoutClass;
    private RecyclerView mIdRvListClass;
    private LinearLayout mIdLLayoutSubject;
    private RecyclerView mIdRvListSubject;
    private Button mIdBtnSubmit;
    private LinearLayout mIdLLayoutBottom;
    private CheckBox mIdChkMsg;
    private LinearLayout mIdLLayoutMsm;
    private EditText mIdEdtContent;

    private SelectStuClassAdapter mClassAdapter;
    private SelectSubjectAdapter mSubjectAdapter;
    /**
     * Rebuilt on each submit and read again in uploadFileSuccess, so it must still hold the
     * classes chosen when the upload started.
     */
    private List<ClassAndStuBean> mSelectClassBeanList = new ArrayList<>();
    /**
     * Picked images: starts empty and is replaced by each picker result; it is also handed back to
     * the picker as the current selection.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private RecyclerView mIdRvListSelected;
    private FileSelectedAdapter mFileSelectedAdapter;
    /**
     * Subject name, null until onGetSubject or a tap sets it; publish refuses to proceed while it
     * is empty.
     */
    private String mSelectSubject;

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_homework_publish;
    }

    @Override
    protected void initEventAndData() {
        initView();
        setTitleBar();
        initClassRvList();
        initSubjectRvList();
        initSelectedRvList();

        // Starts the chain of requests: its answer arrives in setSelectList, which then triggers
        // the subject and SMS requests.
        mPresenter.getClassAndChildList();
    }

    private void initView() {
        mIdTitlebar = (BGATitleBar) findViewById(R.id.id_titlebar);
        mIdEdtContent = (EditText) findViewById(R.id.id_edt_content);
        mIdLLayoutClass = (LinearLayout) findViewById(R.id.id_lLayout_class);
        mIdRvListClass = (RecyclerView) findViewById(R.id.id_rv_list_class);
        mIdLLayoutSubject = (LinearLayout) findViewById(R.id.id_lLayout_subject);
        mIdRvListSubject = (RecyclerView) findViewById(R.id.id_rv_list_subject);
        mIdBtnSubmit = (Button) findViewById(R.id.id_btn_submit);
        mIdLLayoutBottom = (LinearLayout) findViewById(R.id.id_lLayout_bottom);
        mIdChkMsg = (CheckBox) findViewById(R.id.id_chk_msg);
        mIdLLayoutMsm = (LinearLayout) findViewById(R.id.id_lLayout_msm);
        mIdRvListSelected = (RecyclerView) findViewById(R.id.id_rv_list_selected);

        // Only the submit button is routed to onClick, which dispatches by view id.
        mIdBtnSubmit.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the previous image selection untouched.
        if (resultCode == RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // 图片选择结果回调
                selectList = PictureSelector.obtainMultipleResult(data);
                // The field now points to a new list, so the grid is given the same list to keep
                // the two in step.
                mFileSelectedAdapter.setNewData(selectList);
            }
        }
    }

    private void publish() {
        // Trimmed, so text made only of whitespace counts as no content.
        String mEditContent = String.valueOf(mIdEdtContent.getText()).trim();

        // Checks run in order (content or images, then at least one class, then a subject); the
        // first failure shows a toast and returns before any progress dialog appears.
        if (StringUtils.isEmpty(mEditContent) && selectList.size() == 0) {
            ToastUtil.show(getString(R.string.leu_hint_publish));
            return;
        }
        // Cleared before rebuilding from the adapter's current flags, so classes deselected since
        // an earlier attempt are dropped.
        mSelectClassBeanList.clear();
        for (ClassAndStuBean bean : mClassAdapter.getData()) {
            if (bean.isSelect()) {
                mSelectClassBeanList.add(bean);
            }
        }

        if (mSelectClassBeanList.size() == 0) {
            ToastUtil.show(getString(R.string.leu_hint_publish_object));
            return;
        }

        if (TextUtils.isEmpty(mSelectSubject)) {
            ToastUtil.show(getString(R.string.leu_hint_publish_subject));
            return;
        }
        showProgressDialog(mPresenter);
        if (selectList.size() == 0) {
            // With no attachment, url, file name and format are sent as empty strings.
            mPresenter.publish(mIdChkMsg.isChecked(), mSelectClassBeanList, mEditContent, "", "", "", mSelectSubject);
        } else {
            // Publishing waits for uploadFileSuccess, and the progress dialog stays open until
            // onPublishSucess dismisses it.
            mPresenter.uploadFile(selectList);
        }
    }

    private void initSelectedRvList() {
        mFileSelectedAdapter = new FileSelectedAdapter(selectList);
        // Cap of 9 matches the picker's maxSelectNum below.
        mFileSelectedAdapter.setSelectMax(9);
        mFileSelectedAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Preview opens only when images exist, starting at the tapped index within
                // selectList.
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
                // Tapping the child view with id fiv opens the gallery; the result comes back to
                // onActivityResult under CHOOSE_REQUEST.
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
        // Three-column grid with 3dp spacing; nested scrolling is off for this grid, as it is for
        // the other two.
        mIdRvListSelected.setLayoutManager(new GridLayoutManager(this, 3));
        mIdRvListSelected.setNestedScrollingEnabled(false);
        mIdRvListSelected.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dip2px(mActivity, 3), DensityUtil.dip2px(mActivity, 3), false));
        mIdRvListSelected.setAdapter(mFileSelectedAdapter);
    }

    /**
     * 初始化班级rvlist
     */
    private void initClassRvList() {
        mClassAdapter = new SelectStuClassAdapter(R.layout.leu_item_grid_class_stu_select);
        mIdRvListClass.setLayoutManager(new GridLayoutManager(this, 3));
        mIdRvListClass.setNestedScrollingEnabled(false);
        mIdRvListClass.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dip2px(mActivity, 10), DensityUtil.dip2px(mActivity, 15), false));
        mClassAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<ClassAndStuBean> data = mClassAdapter.getData();
                ClassAndStuBean classAndStuBean = data.get(position);
                // Multi-select: each tap flips only this class, and only its cell is redrawn.
                if (classAndStuBean.isSelect()) {
                    classAndStuBean.setSelect(false);
                } else {
                    classAndStuBean.setSelect(true);
                }
                mClassAdapter.notifyItemChanged(position);
            }
        });

        mIdRvListClass.setAdapter(mClassAdapter);
    }

    /**
     * 初始化学科rvlist
     */
    private void initSubjectRvList() {
        mSubjectAdapter = new SelectSubjectAdapter(R.layout.leu_item_grid_class_stu_select);
        mIdRvListSubject.setLayoutManager(new GridLayoutManager(this, 3));
        mIdRvListSubject.setNestedScrollingEnabled(false);
        mIdRvListSubject.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dip2px(mActivity, 10), DensityUtil.dip2px(mActivity, 15), false));
        mSubjectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<SubjectBean> data = mSubjectAdapter.getData();
                SubjectBean subjectBean = data.get(position);
                // Single-select: every flag is cleared before the tapped one is set, so a full
                // refresh is needed because the previously selected cell could be anywhere.
                for (SubjectBean bean : data) {
                    bean.setSelect(false);
                }
                subjectBean.setSelect(true);
                // The name, not the bean, is what publish later sends.
                mSelectSubject = subjectBean.getSubName();
                mSubjectAdapter.notifyDataSetChanged();
            }
        });
        mIdRvListSubject.setAdapter(mSubjectAdapter);
    }


    @Override
    public void onPublishSucess(List<HomeWorkListBean.ResultBean> homeworkList) {
        dismissProgressDialog();
        // Returns RESULT_OK with an empty intent, then closes the screen.
        setResult(RESULT_OK, new Intent());
        onBackPressed();
    }

    @Override
    public void setSelectList(List<ClassAndStuBean> data) {
        // A lone class is preselected; with two or more, none starts selected.
        if (data.size() == 1) {
            data.get(0).setSelect(true);
        }
        // Subjects and SMS availability are fetched only for the first entry's getUserID and
        // getSchSerID values. With an empty list neither request is sent, the subject grid stays
        // empty, and publish stops at the subject check.
        if (data.size() != 0) {
            mPresenter.getSubject(data.get(0).getUserID());
            mPresenter.isOpenSms(data.get(0).getSchSerID());
        }
        mClassAdapter.setNewData(data);
    }

    @Override
    public void uploadFileSuccess(String url, String filename, String format) {
        // Text is read again here, so edits made during the upload are what get sent, while the
        // classes are those fixed at submit.
        String mEditContent = String.valueOf(mIdEdtContent.getText()).trim();
        mPresenter.publish(mIdChkMsg.isChecked(), mSelectClassBeanList, mEditContent, url, filename, format, mSelectSubject);
    }

    @Override
    public void onGetSubject(List<SubjectBean> subjectList) {
        // The first subject is preselected; an empty list leaves mSelectSubject unchanged.
        if (subjectList.size() != 0) {
            SubjectBean subjectBean = subjectList.get(0);
            subjectBean.setSelect(true);
            mSelectSubject = subjectBean.getSubName();
        }
        mSubjectAdapter.setNewData(subjectList);
    }

    @Override
    public void setSmsVisibility(boolean isOpenState) {
        // GONE hides the SMS option, but publish still reads the checkbox state.
        mIdLLayoutMsm.setVisibility(isOpenState ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.id_btn_submit) {
            publish();
        }
    }
}

/*
 * Shows the timetable image for a class or student picked in a title-bar popup, and lets a teacher
 * who publishes for that class upload a replacement. Picking an entry stores mSelectBean. For a
 * teacher it also asks the presenter about publish rights, answered in onIsPublish. For every
 * entry it requests the image list, answered in showContent. Uploading goes through the
 * PictureSelector gallery, then onActivityResult, then the presenter's uploadPic, then
 * onPublishSucess. mPicUrl holds the image currently shown and is null whenever the default
 * drawable is displayed.
 */
package com.elterel.modules.ui.coursetable.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.elterel.modules.R;
import com.elterel.modules.app.Constants;
import com.elterel.modules.base.BaseActivity;
import com.elterel.modules.base.contract.coursetable.ClassscheduleContract;
import com.elterel.modules.component.ImageLoader;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.ClassscheduleBean;
import com.elterel.modules.presenter.coursetable.ClassschedulePresenter;
import com.elterel.modules.util.MyUtil;
import com.elterel.modules.widget.ppw.ClassStuSelectPopup2;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.GlideEngine;

import java.util.List;

/**
 * @depict：班级课表（图片）
 */
public class ClassscheduleActivity extends BaseActivity<ClassschedulePresenter> implements
        ClassscheduleContract.View, View.OnClickListener {

    private RelativeLayout mIdLLayoutContent;
    private ImageView mIdImgClassschedule;
    private Button mIdBtnCommit;
    private ClassStuSelectPopup2 mSelectPop;
    /**
     * Stays null until the popup reports a selection; uploadPic receives whatever is stored here.
     */
    private ClassAndStuBean mSelectBean;
    /**
     * Null means the default drawable is showing, which also disables the full-screen preview in
     * onClick.
     */
    private String mPicUrl;
    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, ClassscheduleActivity.class));
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(ClassscheduleActivity.this);
    }

    @Override
    protected void clickTitleCtv() {
        super.clickTitleCtv();
        // Relies on mSelectPop having been built in initEventAndData before the title can be
        // tapped.
        showSelectPpw();
    }

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_classschedule_pic;
    }

    @Override
    protected void initEventAndData() {
        // initView must run first because it assigns mIdTitlebar and mIdLLayoutContent, which
        // initPopWin passes to the popup.
        initView();
        setTitleBar();
        initPopWin();
    }

    private void initView() {
        mIdTitlebar = findViewById(R.id.id_titlebar);
        mIdLLayoutContent = findViewById(R.id.id_lLayout_content);
        mIdImgClassschedule = findViewById(R.id.id_img_classschedule);
        mIdBtnCommit = findViewById(R.id.id_btn_commit);
        mIdImgClassschedule.setOnClickListener(this);
        mIdBtnCommit.setOnClickListener(this);
    }

    private void initPopWin() {
        // The guard keeps a second popup and a second set of listeners from being created if this
        // runs again.
        if (mSelectPop == null) {
            mSelectPop = (ClassStuSelectPopup2) new ClassStuSelectPopup2(mActivity, false, 1).
                    setDimView(mIdLLayoutContent).
                    setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // Undoes the selected state that showSelectPpw puts on the title when
                            // the popup opens.
                            mIdTitlebar.getTitleCtv().setSelected(false);
                        }
                    });
            mSelectPop.setOnDataChangedListener(new ClassStuSelectPopup2.onDataChangedListener() {
                @Override
                public void onGetDataSuccess(List<ClassAndStuBean> classBeanList, List<ClassAndStuBean> stuBeanList) {
                    // The total number of classes plus students is handed to setTitleState.
                    setTitleState(classBeanList.size() + stuBeanList.size());
                }

                @Override
                public void onGetDataError(int errorCode) {
                    // A load error shows the default drawable and clears mPicUrl, so tapping the
                    // image previews nothing.
                    ImageLoader.loadCenterCrop(mActivity,null,
                            mIdImgClassschedule,R.drawable.leu_def_coursetable);
                    mPicUrl=null;
                }

                @Override
                public void onSelectChanged(ClassAndStuBean classAndStuBean, String showText) {
                    // A null selection resets the image only; the title text, the stored selection
                    // and the upload button are left as they were.
                    if (classAndStuBean == null) {
                       ImageLoader.loadCenterCrop(mActivity,null,
                               mIdImgClassschedule,R.drawable.leu_def_coursetable);
                       mPicUrl=null;
                        return;
                    }
                    mSelectBean = classAndStuBean;
                    setTitleText(showText);
                    // For a teacher, the button keeps its previous visibility until onIsPublish
                    // answers. For anyone else, it is hidden at once.
                    if (TextUtils.equals(mSelectBean.getUserType(), "1")) {//老师
                        mPresenter.getClassschedulePermissions(mSelectBean.getUserID(),mSelectBean.getClassID());//是否班级发布者
                    } else {//家长
                        mIdBtnCommit.setVisibility(View.GONE);//并隐藏
                    }
                    // The image list is requested for every non-null selection, whatever the user
                    // type.
                    mPresenter.getListData(mSelectBean);

                }
            });

            mSelectPop.createPopup();
        }
    }

    private void showSelectPpw() {
        mSelectPop.showAtAnchorView(mIdTitlebar, 2, 0, 0, 0);
        // Marks the title selected; the dismiss listener clears it again.
        mIdTitlebar.getTitleCtv().setSelected(true);
    }

    @Override
    public void showContent(List<ClassscheduleBean> bean) {
        // Only the first entry's image is used; an empty list falls back to the default drawable
        // and clears mPicUrl.
        if (bean.size()>0){
            mPicUrl=bean.get(0).getImgUrl();
            ImageLoader.loadCenterCrop(mActivity,mPicUrl,
                    mIdImgClassschedule,R.drawable.leu_def_coursetable);
        }else {
            ImageLoader.loadCenterCrop(mActivity,null,
                    mIdImgClassschedule,R.drawable.leu_def_coursetable);
            mPicUrl=null;
        }
    }

    @Override
    public void onPublishSucess(ClassscheduleBean bean) {
        mPicUrl=bean.getImgUrl();
        ImageLoader.loadCenterCrop(mActivity,mPicUrl,
                mIdImgClassschedule,R.drawable.leu_def_coursetable);
        // Closes the progress dialog that onActivityResult opened before uploading.
        dismissProgressDialog();
    }

    @Override
    public void onIsPublish(boolean isPublish) {
        if (isPublish){//是发布人
            mIdBtnCommit.setVisibility(View.VISIBLE);
        }else {
            mIdBtnCommit.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the gallery request triggers an upload; a cancelled pick
        // does nothing.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {//相册
            showProgressDialog(mPresenter);
            mPresenter.uploadPic(PictureSelector.obtainMultipleResult(data),mSelectBean);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.id_btn_commit) {//上传图片
            // Opens the gallery for still images in single-selection mode, with compression on and
            // GIFs excluded. The result comes back to onActivityResult under CHOOSE_REQUEST.
            PictureSelector.create(mActivity)
                    .openGallery(PictureMimeType.ofImage())
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    .isOriginalImageControl(true )// 是否显示原图控制按钮
                    .selectionMode(1)//单选or多选
                    .compress(true )//压缩
                    .isGif(false)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        } else if (id == R.id.id_img_classschedule) {
            if (mPicUrl!=null){
                // Every "../../" is swapped for the file server base. For example,
                // "../../img/a.jpg" becomes homeSchFileURL + "img/a.jpg".
                String url = mPicUrl.replace("../../", Constants.homeSchFileURL);
                MyUtil.previewPhoto(mActivity,url);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mSelectPop is non-null here because initEventAndData creates it when the activity
        // starts.
        mSelectPop.detachPresenter();
    }
}

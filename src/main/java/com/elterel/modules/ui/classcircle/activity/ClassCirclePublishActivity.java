/*
 * Screen for posting to a class circle: the user writes text, attaches up to nine images or one
 * video, picks target classes or children, then submits. initEventAndData reads the media type
 * from the intent, wires the four grids and the video popup, then asks the presenter for classes
 * and children, which come back through setSelectList. Class and child picks exclude each other:
 * choosing a class clears every child and the child-class grid, while choosing a child clears
 * every class and loads that child's classes into a third grid. publish() checks the input and
 * gathers targets into a shared list; when media is attached it uploads first, and
 * uploadFileSuccess then sends the post with that same list.
 */
package com.elterel.modules.ui.classcircle.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.elterel.modules.R;
import com.elterel.modules.base.BaseActivity;
import com.elterel.modules.base.contract.classcircle.ClassCirclePublishContract;
import com.elterel.modules.component.decoration.GridSpacingItemDecoration;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.ClassCircleListBean;
import com.elterel.modules.presenter.classcircle.ClassCirclePublishPresenter;
import com.elterel.modules.ui.publics.activity.VideoPlayActivity;
import com.elterel.modules.ui.publics.adapter.ClassOfChildAdapter;
import com.elterel.modules.ui.publics.adapter.FileSelectedAdapter;
import com.elterel.modules.ui.publics.adapter.SelectClassAdapter;
import com.elterel.modules.ui.publics.adapter.SelectStuClassAdapter;
import com.elterel.modules.util.DensityUtil;
import com.elterel.modules.util.MyUtil;
import com.elterel.modules.util.StringUtils;
import com.elterel.modules.util.ToastUtil;
import com.elterel.modules.widget.ppw.BottomVideoPopup;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.GlideEngine;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ClassCirclePublishActivity extends BaseActivity<ClassCirclePublishPresenter> implements ClassCirclePublishContract.View,View.OnClickListener{

    private EditText mIdEdtContent;
    private LinearLayout mIdLLayoutClass, mIdLLayoutChlid, mIdLLayoutClassOfChild;
    private RecyclerView mIdRvListClass;
    private RecyclerView mIdRvListChlid;
    private Button mIdBtnSubmit;
    private RecyclerView mIdRvListSelected;
    private SelectClassAdapter mClassAdapter;
    private FileSelectedAdapter mFileSelectedAdapter;
    private RecyclerView mIdRvListClassOfChild;
    private ClassOfChildAdapter mClassOfChildAdapter;
    private SelectStuClassAdapter mChildAdapter;
    /**
     * Publish targets, rebuilt on each publish() call and read again by uploadFileSuccess, so it
     * must stay untouched between the upload and its callback.
     */
    private List<ClassAndStuBean> mSelectClassAndStuBeanList = new ArrayList<>();
    private BottomVideoPopup mVideoPop;
    private int mMediaType;  //发布类型：1-动态,2-视频
    /**
     * Attached media; onActivityResult replaces this reference rather than filling it, and each
     * replacement is passed to mFileSelectedAdapter.setNewData so the grid and this field keep
     * pointing at the same list that the click handlers index into.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_classcircle_publish;
    }

    @Override
    protected void initEventAndData() {
        // Anything other than 2 behaves as a text/image post, since most checks test for 1 or 2
        // explicitly and 1 is the default.
        mMediaType = getIntent().getIntExtra("media_type", 1);  //默认是动态
        initView();
        setTitleBar();
        // Must run after the media type is read, because the selection limit and the picker opened
        // by the add tile depend on it.
        initSelectedRvList();
        initClassRvList();
        initChildRvList();
        initClassOfChildRvList();
        initPopWin();
        // Answers arrive through setSelectList, after all adapters exist, so that callback can
        // fill them.
        mPresenter.getClassAndChildList();
    }

    private void initView() {
        mIdTitlebar =  findViewById(R.id.id_titlebar);
        mIdEdtContent =  findViewById(R.id.id_edt_content);
        mIdLLayoutClass =  findViewById(R.id.id_lLayout_class);
        mIdRvListClass =  findViewById(R.id.id_rv_list_class);
        mIdLLayoutChlid =  findViewById(R.id.id_lLayout_chlid);
        mIdRvListChlid =  findViewById(R.id.id_rv_list_chlid);
        mIdBtnSubmit =  findViewById(R.id.id_btn_submit);
        mIdRvListSelected =  findViewById(R.id.id_rv_list_selected);
        mIdLLayoutClassOfChild =  findViewById(R.id.id_lLayout_class_of_child);
        mIdRvListClassOfChild =  findViewById(R.id.id_rv_list_class_of_child);
        mIdBtnSubmit.setOnClickListener(this);
    }

    private void initPopWin() {
        // The popup is built once and kept for reuse.
        if (mVideoPop == null) {
            mVideoPop = (BottomVideoPopup) new BottomVideoPopup(mActivity).createPopup();
            mVideoPop.setOnItemClickListener(new BottomVideoPopup.onItemClickListener() {
                @Override
                public void onRecordClick() {
                    MyUtil.recordVideo(mActivity);
                }

                @SuppressLint("SourceLockedOrientationActivity")
                @Override
                public void onSelectClick() {
                    // Gallery choice of a single video; its result returns through
                    // onActivityResult with PictureConfig.CHOOSE_REQUEST and replaces selectList.
                    PictureSelector.create(mActivity)
                            .openGallery(PictureMimeType.ofVideo())
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .setRequestedOrientation(1)
                            .maxSelectNum(1)// 最大选择数量
                            .isCamera(false)// 是否显示拍摄按钮
                            .videoMaxSecond(31)
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                }
            });
        }
    }

    private void publish(){
        String content = String.valueOf(mIdEdtContent.getText()).trim();
        // A text/image post needs text or at least one attachment; a video post needs an
        // attachment whatever the text.
        if(mMediaType == 1 && StringUtils.isEmpty(content) && selectList.size() == 0){
            ToastUtil.show(getString(R.string.leu_hint_publish));
            return;
        }
        if(mMediaType == 2 && selectList.size() == 0){
            ToastUtil.show(getString(R.string.leu_hint_publish_video));
            return;
        }

        mSelectClassAndStuBeanList.clear();  //发布对象有两个，班级或者小孩
        // Picked classes take precedence; because picking a class clears child picks, only one of
        // the two sources normally has selections.
        for (ClassAndStuBean bean : mClassAdapter.getData()) {
            if(bean.isSelect()){
                mSelectClassAndStuBeanList.add(bean);
            }
        }
        // With no class picked, the targets are the selected entries in the child-class grid, e.g.
        // child A's classes X and Y when both are ticked.
        if(mSelectClassAndStuBeanList.size() == 0){
            //未选中班级时，取小孩所在班级
            for (ClassAndStuBean bean : mClassOfChildAdapter.getData()) {
                if(bean.isSelect()){
                    mSelectClassAndStuBeanList.add(bean);
                }
            }
        }

        if(mSelectClassAndStuBeanList.size() == 0){
            ToastUtil.show(getString(R.string.leu_hint_publish_object));
            return;
        }

        showProgressDialog(mPresenter);
        if(mMediaType == 1){
            if(selectList.size() == 0){
                // Text-only posts skip the upload and pass empty file fields with type "1".
                mPresenter.publish(mSelectClassAndStuBeanList,content,"","1","","");
            }else{
                // With attachments the post is sent later from uploadFileSuccess, once the files
                // are uploaded.
                mPresenter.uploadFile(selectList);
            }
        }else if(mMediaType == 2){
            mPresenter.uploadFile(selectList);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results replace the whole attachment list, including for images chosen with the
        // current selection preselected.
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            //获取从PictureSelector中选择的文件
            selectList = PictureSelector.obtainMultipleResult(data);
            mFileSelectedAdapter.setNewData(selectList);
        }else  if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                String path = data.getStringExtra("path");
                //拿到录制的视频路径（path）进行处理
                selectList = new ArrayList<>();
                selectList.add(MyUtil.createLocalMedia(mActivity, path, PictureMimeType.ofVideo()));
                mFileSelectedAdapter.setNewData(selectList);
            }else if(resultCode == 103){
                ToastUtil.show("请检查相机权限~");
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.id_btn_submit) {
            publish();
        }
    }

    @Override
    public void uploadFileSuccess(String fileUrl, String collectImgUrl, String fileID) {
        // Text is read again here, so edits made during the upload are what gets posted.
        String content = String.valueOf(mIdEdtContent.getText()).trim();

        // Sends the upload's URLs and id with the media type as a string, e.g. "2" for a video
        // post.
        mPresenter.publish(mSelectClassAndStuBeanList, content, fileUrl, String.valueOf(mMediaType),collectImgUrl,fileID);
    }

    @Override
    public void onGetClassByChild(List<ClassAndStuBean> list) {
        if(list != null && list.size() > 0){
            mIdLLayoutClassOfChild.setVisibility(View.VISIBLE);
            // Appends rather than replaces, so classes of several selected children accumulate in
            // one grid; deleteClassByChild later removes them by UserID.
            mClassOfChildAdapter.addData(list);
        }
    }

    @Override
    public void onPublishSucess(List<ClassCircleListBean.ResultEntity> list) {
        dismissProgressDialog();
        // Returns RESULT_OK with an empty intent so the caller can tell a post was made.
        setResult(RESULT_OK,new Intent());
        onBackPressed();
    }

    @Override
    public void setSelectList(List<ClassAndStuBean> list, List<ClassAndStuBean> childList) {
        System.out.println(list.size());
        System.out.println(childList.size());
        // A lone class with no children is preselected so the user can publish straight away.
        if (list.size() == 1 && childList.size() == 0) {
            //如果只有一个班级，默认选中
            list.get(0).setSelect(true);
        }
        // A lone child with no classes is preselected and its classes are requested, filling the
        // child-class grid through onGetClassByChild.
        if (list.size() == 0 && childList.size() == 1) {
            ClassAndStuBean classAndStuBean = childList.get(0);
            classAndStuBean.setSelect(true);
            mPresenter.getClassByChild(classAndStuBean.getUserID());
        }
        // Each section is hidden when its list is empty, e.g. a user with only children sees no
        // class section.
        if(list.size() == 0){
            mIdLLayoutClass.setVisibility(View.GONE);
        }else{
            mIdLLayoutClass.setVisibility(View.VISIBLE);
            mClassAdapter.setNewData(list);
        }

        if(childList.size() == 0){
            mIdLLayoutChlid.setVisibility(View.GONE);
        }else{
            mIdLLayoutChlid.setVisibility(View.VISIBLE);
            mChildAdapter.setNewData(childList);
        }

    }

    private void initSelectedRvList() {
        mFileSelectedAdapter = new FileSelectedAdapter(selectList);
        // Nine tiles for posts, one for videos.
        int selectMax = mMediaType == 1 ? 9 : 1;
        mFileSelectedAdapter.setSelectMax(selectMax);
        mFileSelectedAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Items are read from selectList, which matches the adapter data because both are
                // replaced together.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    int mediaType = PictureMimeType.getMimeType(media.getMimeType());
                    if (mediaType == 2) {
                        //如果是视频进行播放
                        VideoPlayActivity.actionStart(mActivity, MyUtil.getLocalMediaPath(media));
                    } else {
                        // 预览图片
                        PictureSelector.create(mActivity)
                                .themeStyle(R.style.picture_default_style) // 主题样式设置
                                .loadImageEngine(GlideEngine.createGlideEngine())
                                .openExternalPreview(position, selectList);
                    }
                }
            }
        });
        mFileSelectedAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @SuppressLint("SourceLockedOrientationActivity")
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The add tile opens the picker that matches the media type: images for posts, the
                // record/choose popup for videos.
                if (view.getId() == R.id.fiv) {
                    // 进入相册
                    if(mMediaType == 1){
                        PictureSelector.create(mActivity)
                                .openGallery(PictureMimeType.ofImage())
                                .loadImageEngine(GlideEngine.createGlideEngine())
                                .setRequestedOrientation(1)
                                .isOriginalImageControl(true)
                                .maxSelectNum(9)// 最大图片选择数量
                                .compress(true)// 是否压缩
                                .isGif(false)// 是否显示gif
                                .selectionMedia(selectList)
                                .forResult(PictureConfig.CHOOSE_REQUEST);
                    }else{
                        // mIdTitlebar only serves as the anchor view; the popup appears at the
                        // bottom of the window.
                        mVideoPop.showAtLocation(mIdTitlebar, Gravity.BOTTOM, 0, 0);
                    }
                }
            }
        });
        mIdRvListSelected.setLayoutManager(new GridLayoutManager(this, 3));
        mIdRvListSelected.setNestedScrollingEnabled(false);
        mIdRvListSelected.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dip2px(mActivity, 3), DensityUtil.dip2px(mActivity, 3), false));
        mIdRvListSelected.setAdapter(mFileSelectedAdapter);
    }

    private void initClassRvList() {
        mClassAdapter = new SelectClassAdapter(R.layout.leu_item_grid_class_stu_select);
        mIdRvListClass.setLayoutManager(new GridLayoutManager(this, 3));
        mIdRvListClass.setNestedScrollingEnabled(false);
        mIdRvListClass.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dip2px(mActivity, 35), DensityUtil.dip2px(mActivity, 15), false));
        mClassAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ClassAndStuBean bean = mClassAdapter.getData().get(position);
                // Deselecting a class leaves other picks alone; selecting one clears all children
                // and empties the child-class grid, keeping the two target sources exclusive.
                if (bean.isSelect()) {
                    bean.setSelect(false);
                } else {
                    bean.setSelect(true);
                    for (ClassAndStuBean classAndStuBean : mChildAdapter.getData()) {
                        classAndStuBean.setSelect(false);
                    }
                    mChildAdapter.notifyDataSetChanged();
                    mIdLLayoutClassOfChild.setVisibility(View.GONE);
                    mClassOfChildAdapter.setNewData(null);
                }
                // Only this row is refreshed; the other class rows keep their state.
                mClassAdapter.notifyItemChanged(position);
            }
        });
        mIdRvListClass.setAdapter(mClassAdapter);
    }

    private void initChildRvList() {
        mChildAdapter = new SelectStuClassAdapter(R.layout.leu_item_grid_class_stu_select);
        mIdRvListChlid.setLayoutManager(new GridLayoutManager(this, 3));
        mIdRvListChlid.setNestedScrollingEnabled(false);
        mIdRvListChlid.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dip2px(mActivity, 35), DensityUtil.dip2px(mActivity, 15), false));
        mChildAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ClassAndStuBean bean = mChildAdapter.getData().get(position);
                // Deselecting a child also drops its classes from the child-class grid.
                if (bean.isSelect()) {
                    //如果已选中，取消选中
                    bean.setSelect(false);
                    deleteClassByChild(bean);
                } else {
                    //如果未选中，选中
                    mPresenter.getClassByChild(bean.getUserID());
                    bean.setSelect(true);
                    for (ClassAndStuBean classAndStuBean : mClassAdapter.getData()) {
                        classAndStuBean.setSelect(false);
                    }
                    mClassAdapter.notifyDataSetChanged();
                }
                mChildAdapter.notifyItemChanged(position);
            }
        });
        mIdRvListChlid.setAdapter(mChildAdapter);
    }

    private void initClassOfChildRvList() {
        mClassOfChildAdapter = new ClassOfChildAdapter();
        mIdRvListClassOfChild.setLayoutManager(new GridLayoutManager(this, 3));
        mIdRvListClassOfChild.setNestedScrollingEnabled(false);
        mIdRvListClassOfChild.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dip2px(mActivity, 5), DensityUtil.dip2px(mActivity, 15), false));
        mClassOfChildAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ClassAndStuBean classAndStuBean = mClassOfChildAdapter.getItem(position);
                // Deselecting a class of a child: the scan stops if another class with the same
                // UserID is still selected; if it reaches the last item without one, that child is
                // deselected and all its classes removed. Example: child A has X and Y ticked;
                // unticking X stops at Y, unticking Y then clears A.
                if (classAndStuBean.isSelect()) {
                    //取消选中后，若该小孩的班级都未选中，则取消选中该小孩
                    classAndStuBean.setSelect(false);
                    for (int i = 0; i < mClassOfChildAdapter.getItemCount(); i++) {
                        ClassAndStuBean classAndStuBean1 = mClassOfChildAdapter.getItem(i);
                        if (TextUtils.equals(classAndStuBean1.getUserID(), classAndStuBean.getUserID()) && classAndStuBean1.isSelect()) {
                            break;
                        } else if (i == mClassOfChildAdapter.getItemCount() - 1) {
                            //判断小孩是否选中
                            for (int j = 0; j < mChildAdapter.getItemCount(); j++) {
                                ClassAndStuBean classAndStuBean2 = mChildAdapter.getItem(j);
                                if (TextUtils.equals(classAndStuBean2.getUserID(), classAndStuBean.getUserID())) {
                                    //小孩取消选中
                                    classAndStuBean2.setSelect(false);
                                    mChildAdapter.notifyItemChanged(j);
                                    deleteClassByChild(classAndStuBean2);
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    // Selecting only ticks this class and does not reselect its child.
                    classAndStuBean.setSelect(true);
                }
                mClassOfChildAdapter.notifyItemChanged(position);
            }
        });
        mIdRvListClassOfChild.setAdapter(mClassOfChildAdapter);
    }

    //孩子取消选中后,移除该孩子所在班级
    private void deleteClassByChild(ClassAndStuBean classAndStuBean) {
        for (Iterator<ClassAndStuBean> iterator = mClassOfChildAdapter.getData().iterator(); iterator.hasNext(); ) {
            ClassAndStuBean classAndStuBean1 = iterator.next();
            if (TextUtils.equals(classAndStuBean1.getUserID(), classAndStuBean.getUserID())) {
                iterator.remove();
            }
        }
        // The grid is refreshed only when entries remain; otherwise its whole section is hidden.
        if(mClassOfChildAdapter.getItemCount() > 0){
            mClassOfChildAdapter.notifyDataSetChanged();
        }else{
            mIdLLayoutClassOfChild.setVisibility(View.GONE);
        }

    }

}

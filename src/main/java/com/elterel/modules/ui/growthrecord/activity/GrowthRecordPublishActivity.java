/*
 * Android screen for composing a growth-record post, either text with up to nine images or a
 * single video, and sending it to chosen students, classes or children. initEventAndData builds
 * every list and adapter, then asks the presenter for tags and for the user's classes and
 * children. The presenter answers through setSelectList, onGetStuList, onGetClassByChild and
 * onGetTagList. Selection state lives in each bean's isSelect flag, and mSelectClassPos and
 * mSelectChildPos tie the student grid to its class and the class-of-child grid to its child.
 * publish collects the targets and either publishes at once or uploads media first;
 * uploadFileSuccess then finishes the post and onPublishSucess closes the screen.
 */
package com.elterel.modules.ui.growthrecord.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.elterel.bschautho.BschAutho;
import com.elterel.bschautho.UserSysRole;
import com.elterel.modules.R;
import com.elterel.modules.base.BaseActivity;
import com.elterel.modules.base.contract.growthrecord.GrowthRecordPublishContract;
import com.elterel.modules.component.decoration.GridSpacingItemDecoration;
import com.elterel.modules.model.bean.ClassAndStuBean;
import com.elterel.modules.model.bean.GrowthRecordListBean;
import com.elterel.modules.model.bean.GrowthRecordStuBean;
import com.elterel.modules.model.bean.TagBean;
import com.elterel.modules.presenter.growthrecord.GrowthRecordPublishPresenter;
import com.elterel.modules.ui.growthrecord.adapter.GrowthRecordStuAdapter;
import com.elterel.modules.ui.growthrecord.adapter.TagAdapter;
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
import java.util.List;

public class GrowthRecordPublishActivity extends BaseActivity<GrowthRecordPublishPresenter>
        implements GrowthRecordPublishContract.View, View.OnClickListener {

    /**
     * Views are bound in initView; the share checkbox is enabled when a child is picked and
     * disabled when a class is picked, and publish sends the share flag only while the box is
     * enabled.
     */
    private LinearLayout mIdLLayoutBottom;
    private CheckBox mIdChkShare;
    private Button mIdBtnSubmit;
    private EditText mIdEdtContent;
    private LinearLayout mIdLLayoutChlid;
    private LinearLayout mIdLLayoutClass;
    private LinearLayout mIdLLayoutShare;
    private RecyclerView mIdRvListChlid;
    private RecyclerView mIdRvListClass;
    private RecyclerView mIdRvListsStuOfClass;
    private RecyclerView mIdRvListSelected;
    private LinearLayout mIdLLayoutClassOfChild;
    private RecyclerView mIdRvListClassOfChild;
    private SelectStuClassAdapter mChildAdapter;//我的所有孩子列表适配器
    private SelectClassAdapter mClassAdapter;//我的所有班级列表适配器
    private GrowthRecordStuAdapter mStuSelectAdapter;//所有学生适配器
    private ClassOfChildAdapter mClassOfChildAdapter;//孩子对应的班级列表适配器
    private FileSelectedAdapter mFileSelectedAdapter;
    private RecyclerView mIdRvListTag;
    private TagAdapter mTagAdapter;

    /**
     * Both target lists are fields, not locals, because publish fills them and uploadFileSuccess
     * reads them later, after the upload callback arrives.
     */
    private List<GrowthRecordStuBean> mSelectStuBeanList = new ArrayList<>();//已选择的学生列表
    private List<ClassAndStuBean> mSelectClassOrChildList = new ArrayList<>();//已选择的班级或孩子列表
    /**
     * Each position is an index into mClassAdapter or mChildAdapter, set when that row is
     * selected. The student and class-of-child grids use it to find the row whose selection they
     * keep in sync.
     */
    private int mSelectClassPos, mSelectChildPos;//已选择的班级和孩子的位置
    /**
     * Holds the name of the single selected tag, or stays empty when no tag is chosen. It is
     * passed unchanged to both publish calls.
     */
    private String mTag = "";//已选择标签

    /**
     * Read from the "media_type" extra and defaulting to 1: 1 means text with images, 2 means
     * video. It sets the picker limits, which picker opens and which validation publish applies.
     */
    private int mMediaType;
    private UserSysRole userSysRole;
    /**
     * Media picked for the post. onActivityResult replaces this reference, so each replacement is
     * also pushed into mFileSelectedAdapter with setNewData.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private BottomVideoPopup mVideoPop;

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_growthrecord_publish;
    }

    @Override
    protected void initEventAndData() {
        // mMediaType must be read before initSelectedRvList, because that method sets the picker
        // limit (9 or 1) from it.
        mMediaType = getIntent().getIntExtra("media_type",1);
        userSysRole = BschAutho.Inst.getCurRole();//获取当前角色
        // The role is given to the presenter before any request is made, so every later presenter
        // call already knows it.
        mPresenter.setUserSysRole(userSysRole);//添加判断角色权限
        // Views are bound first, and every adapter is built before the two data requests below.
        // The presenter callbacks call setNewData on these adapters and need them to exist.
        initView();//初始化所有view
        setTitleBar();
        initSelectedRvList();//初始化已选图片列表
        initTagRvList();//初始化标签列表
        initChildRvList();//初始化我的孩子列表
        initClassRvList();//初始化班级列表
        initStuSelectRvList();//初始化学生列表
        initClassOfChildRvList();//初始化孩子对应的班级列表

        // Built after initView because the popup is shown anchored to the title bar.
        initPopWin();
        //获取数据
        mPresenter.getTagList();//标签列表
        mPresenter.getClassAndChildList();//班级列表,学生列表
    }

    //初始化所有view
    private void initView() {
        mIdTitlebar = (BGATitleBar) findViewById(R.id.id_titlebar);
        mIdEdtContent = (EditText) findViewById(R.id.id_edt_content);
        mIdLLayoutChlid = (LinearLayout) findViewById(R.id.id_lLayout_chlid);
        mIdRvListChlid = (RecyclerView) findViewById(R.id.id_rv_list_chlid);
        mIdLLayoutBottom = (LinearLayout) findViewById(R.id.id_lLayout_bottom);
        mIdChkShare = (CheckBox) findViewById(R.id.id_chk_share);
        mIdBtnSubmit = (Button) findViewById(R.id.id_btn_submit);
        mIdRvListTag = (RecyclerView) findViewById(R.id.id_rv_list_tag);
        mIdLLayoutClass = (LinearLayout) findViewById(R.id.id_lLayout_class);
        mIdRvListClass = (RecyclerView) findViewById(R.id.id_rv_list_class);
        mIdRvListsStuOfClass = (RecyclerView) findViewById(R.id.id_rv_lists_stu_of_class);
        mIdLLayoutShare = (LinearLayout) findViewById(R.id.id_lLayout_share);
        mIdRvListSelected = (RecyclerView) findViewById(R.id.id_rv_list_selected);
        mIdLLayoutClassOfChild = (LinearLayout) findViewById(R.id.id_lLayout_class_of_child);
        mIdRvListClassOfChild = (RecyclerView) findViewById(R.id.id_rv_list_class_of_child);
        mIdBtnSubmit.setOnClickListener(this);
    }

    /**
     * Creates the bottom popup for video posts only once. Its two choices are recording a new
     * video or picking one from the gallery.
     */
    private void initPopWin() {
        if (mVideoPop == null) {
            mVideoPop = (BottomVideoPopup) new BottomVideoPopup(mActivity).createPopup();
            mVideoPop.setOnItemClickListener(new BottomVideoPopup.onItemClickListener() {
                @Override
                public void onRecordClick() {
                    // onActivityResult treats request code 100 as a recorded video and reads its
                    // file from the "path" extra.
                    MyUtil.recordVideo(mActivity);
                }

                @SuppressLint("SourceLockedOrientationActivity")
                @Override
                public void onSelectClick() {

                    // 进入相册
                    PictureSelector.create(mActivity)
                            .openGallery(PictureMimeType.ofVideo())
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)//竖屏
                            .maxSelectNum(1)// 最大选择数量
                            .isCamera(false)
                            .videoMaxSecond(31)// 视频最大秒数
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                }
            });
        }
    }

    /**
     * 发布
     */
    private void publish() {
        // Validation depends on the media type. A text post needs either non-blank text or at
        // least one image. A video post needs a selected video, even if text was typed.
        String content = String.valueOf(mIdEdtContent.getText()).trim();
        if (mMediaType == 1 && StringUtils.isEmpty(content) && selectList.size()==0){
            ToastUtil.show(getString(R.string.leu_hint_publish));
            return;
        }
        if (mMediaType == 2 && selectList.size()==0){
            ToastUtil.show(getString(R.string.leu_hint_publish_video));
            return;
        }
        // Targets are rebuilt from the adapters' flags on every tap, so earlier attempts leave
        // nothing behind.
        mSelectStuBeanList.clear();
        mSelectClassOrChildList.clear();
        for (GrowthRecordStuBean bean : mStuSelectAdapter.getData()) {
            if (bean.isSelect()) {//选中的学生
                mSelectStuBeanList.add(bean);
            }
        }
        for (ClassAndStuBean bean : mClassOfChildAdapter.getData()) {
            if (bean.isSelect()) {//选中的班级
                mSelectClassOrChildList.add(bean);
            }
        }
        // Classes of the child are preferred. Only when none is ticked does the first selected
        // child count, and the break limits it to one. For example, a child with two classes and
        // one class ticked sends that class; with the class grid hidden, the child itself is sent.
        if (mSelectClassOrChildList.size()==0) {
            for (ClassAndStuBean bean : mChildAdapter.getData()) {
                if (bean.isSelect()) {//选中的孩子
                    mSelectClassOrChildList.add(bean);
                    break;
                }
            }
        }

        // Only role id 1 must choose a recipient. Other roles can publish with both lists empty.
        if (mSelectStuBeanList.size() == 0 && mSelectClassOrChildList.size() == 0 &&
                userSysRole.getRoleId() == 1) {
            ToastUtil.show(getString(R.string.leu_hint_publish_object));
            return;
        }

        // The dialog opened here is dismissed in onPublishSucess.
        showProgressDialog(mPresenter);
        // 1 图文 2 视频
        if (mMediaType == 1) {
            // Students win over classes or children: publishStu runs whenever any student is
            // ticked. A text-only post with one student ticked calls publishStu(list, content, "",
            // "1", "", "", share, tag), with empty file fields.
            if (selectList.size() == 0) {
                //没选图片，直接发布图文
                if (mSelectStuBeanList.size()>0){
                    mPresenter.publishStu(mSelectStuBeanList, content, "", "1", "", "", mIdChkShare.isChecked() && mIdChkShare.isEnabled(), mTag);
                }else {
                    mPresenter.publishChild(mSelectClassOrChildList, content, "", "1", "", "", mIdChkShare.isChecked() && mIdChkShare.isEnabled(), mTag);
                }
            } else {
                //选择了图片，发布图片，需要先上传图片，再请求接口
                mPresenter.uploadFile(selectList);
            }
        } else if (mMediaType == 2) {
            //发视频，要先上传视频，再请求接口
            mPresenter.uploadFile(selectList);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker result replaces the whole list. The image picker is opened with the current
        // list preselected, so earlier picks are kept unless the user clears them.
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            selectList = PictureSelector.obtainMultipleResult(data);
            // 例如 LocalMedia 里面返回三种path
            // 1.media.getPath(); 为原图path
            // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
            // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
            mFileSelectedAdapter.setNewData(selectList);
        } else if (requestCode == 100) {
            // Request 100 carries a recorded video: on success a one-item list is built from its
            // path, and result 103 shows a camera-permission toast.
            if (resultCode == RESULT_OK) {
                //录制的视频
                String videoPath = data.getStringExtra("path");
                selectList = new ArrayList<>();
                selectList.add(MyUtil.createLocalMedia(mActivity, videoPath, PictureMimeType.ofVideo()));
                mFileSelectedAdapter.setNewData(selectList);
            } else if (resultCode == 103) {
                ToastUtil.show("请检查相机权限~");
            }
        }
    }

    @Override
    public void onPublishSucess(List<GrowthRecordListBean.ResultBean> list) {
        // Returns RESULT_OK with an empty Intent so the calling screen learns a post was made,
        // then closes this screen.
        dismissProgressDialog();
        setResult(RESULT_OK,new Intent());
        onBackPressed();
    }

    /**
     * Each section is shown only when its list has items. When a list is empty its section is
     * hidden and its adapter is left unchanged.
     */
    @Override
    public void setSelectList(List<ClassAndStuBean> classList, List<ClassAndStuBean> chidList) {
        //设置我可选择的班级
        if (classList.size() == 0) {
            mIdLLayoutClass.setVisibility(View.GONE);
        } else {
            mIdLLayoutClass.setVisibility(View.VISIBLE);
            mClassAdapter.setNewData(classList);
        }
        //设置我可选择的孩子
        if (chidList.size() == 0) {
            mIdLLayoutChlid.setVisibility(View.GONE);
        } else {
            mIdLLayoutChlid.setVisibility(View.VISIBLE);
            mChildAdapter.setNewData(chidList);
        }
    }

    @Override
    public void uploadFileSuccess(String fileJson, String fileId, String feileName) {
        // The text is read again at callback time, so edits made while the upload runs are
        // included. The media type is sent as "1" or "2", and the student/child choice is the same
        // as in publish.
        String content = String.valueOf(mIdEdtContent.getText()).trim();
        if (mSelectStuBeanList.size() > 0) {
            mPresenter.publishStu(mSelectStuBeanList, content, fileJson, String.valueOf(mMediaType),
                    fileId, feileName, mIdChkShare.isChecked() && mIdChkShare.isEnabled(),mTag);
        } else {
            mPresenter.publishChild(mSelectClassOrChildList, content, fileJson, String.valueOf(mMediaType),
                    fileId, feileName, mIdChkShare.isChecked() && mIdChkShare.isEnabled(),mTag);
        }
    }

    @Override
    public void onGetTagList(List<TagBean> list) {
        // A null tag list is ignored and leaves the grid as it was.
        if (list != null)
            mTagAdapter.setNewData(list);
    }

    @Override
    public void onGetStuList(List<GrowthRecordStuBean> list) {
        // A null or empty list hides the student grid and clears it.
        if (list != null && list.size() > 0) {
            mIdRvListsStuOfClass.setVisibility(View.VISIBLE);
            // Role 3 (parent) sees only students whose getUserStuSerID equals their own user id.
            // If none match, the grid stays visible but empty. Other roles get the full list.
            if (userSysRole.getRoleId() == 3){//为家长
                List<GrowthRecordStuBean> stuBeen = new ArrayList<>();
                for (GrowthRecordStuBean stuBean : list){
                    if (stuBean.getUserStuSerID()==userSysRole.getUserId()){//只有自己用户ID匹配上才显示子弟
                        stuBeen.add(stuBean);
                    }
                }
                mStuSelectAdapter.setNewData(stuBeen);
            }else {
                mStuSelectAdapter.setNewData(list);
            }
        } else {
            mIdRvListsStuOfClass.setVisibility(View.GONE);
            mStuSelectAdapter.setNewData(null);
        }
    }

    @Override
    public void onGetClassByChild(List<ClassAndStuBean> list) {
        //设置对应的班级列表
        if (list != null && list.size() > 1 && userSysRole.getRoleId() == 1) {
            mIdLLayoutClassOfChild.setVisibility(View.VISIBLE);
            mClassOfChildAdapter.setNewData(list);
        } else {
            mIdLLayoutClassOfChild.setVisibility(View.GONE);
            mClassOfChildAdapter.setNewData(null);
        }
    }

    /**
     * 初始化已选图片列表
     */
    private void initSelectedRvList() {
        // Starts on the current selectList reference; later selections replace it through
        // setNewData.
        mFileSelectedAdapter = new FileSelectedAdapter(selectList);
        // Sets the limit to 9 items for image posts and 1 for video posts.
        mFileSelectedAdapter.setSelectMax(mMediaType==1?9:1);
        mFileSelectedAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping an item previews it: videos open the player, and images open the
                // external preview starting at the tapped position within selectList.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    if (PictureMimeType.getMimeType(media.getMimeType()) == PictureConfig.TYPE_VIDEO) {
                        VideoPlayActivity.actionStart(mActivity, MyUtil.getLocalMediaPath(media));
                    } else {
                        // 预览图片
                        PictureSelector.create(mActivity)
                                .themeStyle(R.style.picture_default_style)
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
                // The R.id.fiv child opens the image picker for image posts: up to 9 images,
                // compressed, no GIFs, with the original-image option and the current picks
                // preselected. For video posts it opens the bottom popup.
                if (view.getId() == R.id.fiv) {
                    if (mMediaType==1) {
                        PictureSelector.create(mActivity)
                                .openGallery(PictureMimeType.ofImage())
                                .loadImageEngine(GlideEngine.createGlideEngine())
                                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)//竖屏
                                .isOriginalImageControl(true)
                                .maxSelectNum(9)
                                .compress(true)
                                .isGif(false)
                                .selectionMedia(selectList)
                                .forResult(PictureConfig.CHOOSE_REQUEST);
                    }else {
                        mVideoPop.showAtLocation(mIdTitlebar, Gravity.BOTTOM, 0, 0);
                    }
                }
            }
        });
        // Three-column grid with 3 dp spacing. Nested scrolling is off so the grid does not scroll
        // inside the page.
        mIdRvListSelected.setLayoutManager(new GridLayoutManager(this, 3));
        mIdRvListSelected.setNestedScrollingEnabled(false);//禁止滚动
        mIdRvListSelected.addItemDecoration(new GridSpacingItemDecoration(3,
                DensityUtil.dip2px(mActivity, 3f), DensityUtil.dip2px(mActivity, 3f), false));
        mIdRvListSelected.setAdapter(mFileSelectedAdapter);
    }
    /**
     * 初始化标签列表
     */
    private void initTagRvList() {
        mTagAdapter = new TagAdapter(R.layout.leu_item_grid_class_stu_select);
        mIdRvListTag.setLayoutManager(new GridLayoutManager(this, 3));
        mIdRvListTag.setNestedScrollingEnabled(false);//禁止滚动
        mIdRvListTag.addItemDecoration(new GridSpacingItemDecoration(3,
                DensityUtil.dip2px(mActivity, 35f), DensityUtil.dip2px(mActivity, 15f), false));
        mTagAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tags are single-select. Tapping the selected tag clears it and empties mTag.
                // Tapping another tag clears every flag first, then selects this one and stores
                // its name.
                TagBean tagBean = (TagBean) mTagAdapter.getItem(position);
                if (tagBean.isSelect()) {//标签已选中，取消选中标签
                    tagBean.setSelect(false);
                    mTag = "";
                    mTagAdapter.notifyItemChanged(position);
                } else {//标签未选中，选中该标签
                    for (TagBean bean : mTagAdapter.getData()) {//已选中的，设置为未选中
                        bean.setSelect(false);
                    }
                    tagBean.setSelect(true);
                    mTag = tagBean.getName();
                    // A full refresh is needed here because the row that was selected before can
                    // be anywhere in the grid.
                    mTagAdapter.notifyDataSetChanged();//更新数据
                }
            }
        });
        mIdRvListTag.setAdapter(mTagAdapter);
    }

    /**
     * 初始化我的孩子列表
     */
    private void initChildRvList() {
        mChildAdapter = new SelectStuClassAdapter(R.layout.leu_item_grid_class_stu_select);
        mIdRvListChlid.setLayoutManager(new GridLayoutManager(this, 3));
        mIdRvListChlid.addItemDecoration(new GridSpacingItemDecoration(3,
                DensityUtil.dip2px(mActivity, 35f), DensityUtil.dip2px(mActivity, 15f), false));
        mChildAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Selecting a child clears every class and child flag, so a child and a class are
                // never ticked together. It then requests that child's classes, whose result
                // arrives in onGetClassByChild.
                ClassAndStuBean classAndStuBean = (ClassAndStuBean) mChildAdapter.getItem(position);
                if (classAndStuBean.isSelect()) {//已选中的就取消选中状态
                    classAndStuBean.setSelect(false);
                    mChildAdapter.notifyItemChanged(position);//更新数据
                    // Deselecting a child also unticks all of its classes. The class-of-child grid
                    // stays visible.
                    for (ClassAndStuBean bean : mClassOfChildAdapter.getData()) {//已选中的，设置为未选中
                        bean.setSelect(false);
                    }
                    mClassOfChildAdapter.notifyDataSetChanged();//更新数据
                } else {
                    // Saved so class-of-child taps can find and update this child's row.
                    mSelectChildPos = position;
                    mPresenter.getClassByChild(classAndStuBean.getUserID());
                    for (ClassAndStuBean bean : mClassAdapter.getData()) {//已选中的，设置为未选中
                        bean.setSelect(false);
                    }
                    for (ClassAndStuBean bean : mChildAdapter.getData()) {//已选中的，设置为未选中
                        bean.setSelect(false);
                    }
                    classAndStuBean.setSelect(true);
                    mClassAdapter.notifyDataSetChanged();//更新数据
                    mChildAdapter.notifyDataSetChanged();//更新数据
                    //隐藏改班级的学生列表
                    mIdRvListsStuOfClass.setVisibility(View.GONE);
                    mStuSelectAdapter.setNewData(null);
                    // Sharing is offered only for child posts.
                    mIdChkShare.setEnabled(true);
                }
            }
        });
        mIdRvListChlid.setAdapter(mChildAdapter);
    }

    /**
     * 初始化班级列表
     */
    private void initClassRvList() {
        mClassAdapter = new SelectClassAdapter(R.layout.leu_item_grid_class_stu_select);
        mIdRvListClass.setLayoutManager(new GridLayoutManager(this, 3));
        mIdRvListClass.setNestedScrollingEnabled(false);//禁止滚动
        mIdRvListClass.addItemDecoration(new GridSpacingItemDecoration(3,
                DensityUtil.dip2px(mActivity, 35f), DensityUtil.dip2px(mActivity, 15f), false));
        mClassAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Selecting a class mirrors child selection: both lists are cleared, this class is
                // ticked, and its students are requested by school id, class id and names. The
                // result arrives in onGetStuList.
                ClassAndStuBean classBean = (ClassAndStuBean) mClassAdapter.getItem(position);
                if (classBean.isSelect()) {//当前班级已选中，取消选中
                    classBean.setSelect(false);
                    mClassAdapter.notifyItemChanged(position);//更新数据
                    // Deselecting a class unticks all of its students. The student grid remains on
                    // screen.
                    for (GrowthRecordStuBean bean : mStuSelectAdapter.getData()) {//已选中的，设置为未选中
                        bean.setSelect(false);
                    }
                    mStuSelectAdapter.notifyDataSetChanged();//更新数据
                } else {//当前班级未选中
                    mSelectClassPos = position;
                    //请求对应班级的学生列表
                    mPresenter.getStuByCla(classBean.getSchSerID(), classBean.getClassID(),
                            classBean.getSchName(), classBean.getSubClassName());
                    for (ClassAndStuBean bean : mChildAdapter.getData()) {//已选中的，设置为未选中
                        bean.setSelect(false);
                    }
                    for (ClassAndStuBean bean : mClassAdapter.getData()) {//已选中的，设置为未选中
                        bean.setSelect(false);
                    }
                    classBean.setSelect(true);
                    mChildAdapter.notifyDataSetChanged();//更新数据
                    mClassAdapter.notifyDataSetChanged();//更新数据
                    //隐藏孩子对应的班级列表
                    mIdLLayoutClassOfChild.setVisibility(View.GONE);
                    mClassOfChildAdapter.setNewData(null);
                    // Disabling the box also makes publish send false for sharing, even if the box
                    // stays checked.
                    mIdChkShare.setEnabled(false);
                }
            }
        });
        mIdRvListClass.setAdapter(mClassAdapter);
    }

    /**
     * 初始化学生列表
     */
    private void initStuSelectRvList() {
        mStuSelectAdapter = new GrowthRecordStuAdapter(R.layout.leu_item_grid_stu_select);
        mIdRvListsStuOfClass.setLayoutManager(new GridLayoutManager(this, 3));
        mIdRvListsStuOfClass.setNestedScrollingEnabled(false);//禁止滚动
        mIdRvListsStuOfClass.addItemDecoration(new GridSpacingItemDecoration(3,
                DensityUtil.dip2px(mActivity, 35f), DensityUtil.dip2px(mActivity, 15f), false));
        mStuSelectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GrowthRecordStuBean stuBean = (GrowthRecordStuBean) mStuSelectAdapter.getItem(position);
                // The owning class is the row at mSelectClassPos, which is set when that class was
                // last selected.
                ClassAndStuBean classAndStuBean = (ClassAndStuBean) mClassAdapter.getItem(mSelectClassPos);
                if (stuBean.isSelect()) {//已选中的就取消选中状态
                    stuBean.setSelect(false);
                    //判断有无学生是已选中状态，如果没有，则把学生列表所对应的班级列表状态设置为未选中
                    for (int i = 0; i < mStuSelectAdapter.getItemCount(); i++) {
                        if (mStuSelectAdapter.getData().get(i).isSelect()) {
                            break;
                        }
                        if (i == mStuSelectAdapter.getItemCount() - 1) {
                            classAndStuBean.setSelect(false);
                            mClassAdapter.notifyItemChanged(mSelectClassPos);
                        }
                    }
                } else {
                    stuBean.setSelect(true);
                    // Ticking a student re-ticks its class if it had been cleared. publish itself
                    // reads only the student flags for this path.
                    if (!classAndStuBean.isSelect()) {
                        classAndStuBean.setSelect(true);
                        mClassAdapter.notifyItemChanged(mSelectClassPos);
                    }
                }
                mStuSelectAdapter.notifyItemChanged(position);//更新数据
            }
        });
        mIdRvListsStuOfClass.setAdapter(mStuSelectAdapter);
    }

    /**
     * 初始化孩子对应的班级列表
     */
    private void initClassOfChildRvList() {
        mClassOfChildAdapter = new ClassOfChildAdapter();
        mIdRvListClassOfChild.setLayoutManager(new GridLayoutManager(this, 3));
        mIdRvListClassOfChild.setNestedScrollingEnabled(false);//禁止滚动
        mIdRvListClassOfChild.addItemDecoration(new GridSpacingItemDecoration(3,
                DensityUtil.dip2px(mActivity, 5f), DensityUtil.dip2px(mActivity, 15f), false));
        mClassOfChildAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ClassAndStuBean classAndStuBean = (ClassAndStuBean) mClassOfChildAdapter.getItem(position);
                // The owning child is the row at mSelectChildPos.
                ClassAndStuBean selectChild = (ClassAndStuBean) mChildAdapter.getItem(mSelectChildPos);
                if (classAndStuBean.isSelect()) {//已选中的就取消选中状态
                    classAndStuBean.setSelect(false);
                    //判断有无班级是已选中状态，如果没有，则把对应的孩子设置为未选中
                    for (int i = 0; i < mClassOfChildAdapter.getItemCount(); i++) {
                        if (mClassOfChildAdapter.getData().get(i).isSelect()) {
                            break;
                        }
                        if (i == mClassOfChildAdapter.getItemCount() - 1) {
                            selectChild.setSelect(false);
                            mChildAdapter.notifyItemChanged(mSelectChildPos);
                        }
                    }
                } else {
                    classAndStuBean.setSelect(true);
                    if (!selectChild.isSelect()) {
                        selectChild.setSelect(true);
                        mChildAdapter.notifyItemChanged(mSelectChildPos);
                    }
                }
                mClassOfChildAdapter.notifyItemChanged(position);//更新数据
            }
        });
        mIdRvListClassOfChild.setAdapter(mClassOfChildAdapter);
    }

    @Override
    public void onClick(View v) {
        // Only the submit button is registered with this listener, in initView.
        if (v.getId() == R.id.id_btn_submit) {
            //发布
            publish();
        }
    }
}

/*
 * Shows one student's view of a single assignment and lets them answer it or revise an answer. On
 * start it reads the assignment id, completion state and user id from the launching intent, then
 * asks the presenter for the detail. The presenter's result fills the header, the first question
 * and its attachments, and a set of tabs. If an unsent draft exists, the result also refills the
 * bottom publish popup with it. That popup is opened by the submit button after permissions are
 * granted. Files picked from the gallery, returned by the recorder screen or recorded in the audio
 * popup all go into the popup's single selected-file list. Sending routes to publish or
 * publishRevise depending on mIsComplete.
 */
package com.elterel.modules.ui.work.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elterel.modules.R;
import com.elterel.modules.base.BaseActivity;
import com.elterel.modules.base.contract.work.WorkStuInfoContract;
import com.elterel.modules.component.ApplicationEnum;
import com.elterel.modules.component.ImageLoader;
import com.elterel.modules.component.decoration.GridSpacingItemDecoration;
import com.elterel.modules.model.bean.WorkFileBean;
import com.elterel.modules.model.bean.WorkStuDetailBean;
import com.elterel.modules.model.bean.WorkTimeLineBean;
import com.elterel.modules.model.bean.WorkZuoyeBean;
import com.elterel.modules.model.bean.WorkZuoyeQestionListBean;
import com.elterel.modules.presenter.work.WorkStuInfoPresenter;
import com.elterel.modules.ui.publics.activity.VideoPlayActivity;
import com.elterel.modules.ui.work.adapter.WorkFileAdapter;
import com.elterel.modules.ui.work.fragment.WorkStuInfoListFragment;
import com.elterel.modules.ui.work.fragment.WorkTimeLineFragment;
import com.elterel.modules.util.DateUtil;
import com.elterel.modules.util.DensityUtil;
import com.elterel.modules.util.MyUtil;
import com.elterel.modules.util.ScreenUtils;
import com.elterel.modules.util.StringUtils;
import com.elterel.modules.util.ToastUtil;
import com.elterel.modules.util.audio.AudioPlayManager;
import com.elterel.modules.util.audio.AudioRecordManager;
import com.elterel.modules.widget.ppw.BottomAudioPopup;
import com.elterel.modules.widget.ppw.BottomVideoPopup;
import com.elterel.modules.widget.ppw.BottomWorkPublishPopup;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.GlideEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.tbruyelle.rxpermissions2.RxPermissions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the contract's View: the injected presenter calls back onGetWorkInfo, onPublishSuccess
 * and onDeleteFileSuccess, and this class also handles clicks on the show-all label and the submit
 * button.
 */
public class WorkStuInfoActivity extends BaseActivity<WorkStuInfoPresenter> implements WorkStuInfoContract.View, View.OnClickListener {

    private TextView mIdTxtNewNumb;
    private CircleImageView mIdImgAvatar;
    private TextView mIdTxtTeaName;
    private TextView mIdTxtClassname;
    private TextView mIdTxtCourse;
    private TextView mIdTxtPublishTime;
    private FrameLayout mIdFLayoutExcellentNumb;
    private TextView mIdTxtExcellentNumb;
    private TextView mIdTxtTag;
    private TextView mIdTxtContent;
    private RecyclerView mIdRvListFile;
    private FrameLayout mIdFLayoutFileSingle;
    private ImageView mIdImgPicSingle;
    private ImageView mIdImgTagSingle;
    private TextView mIdTxtTimeDurationSingle;
    private TextView mIdTxtEndTime;
    private TextView mIdTxtShowAll;
    private TabLayout mIdTabLayout;
    private Button mIdBtnSubmit;
    private LinearLayout mIdLLayoutRoot;

    private int mZuoyeId;
    /**
     * Only 0 and 2 are acted on: 0 sends through publish and deleteWorkStuFile, 2 through
     * publishRevise and deleteWorkStuFileAgain. Any other value hides the submit button in
     * initView.
     */
    private int mIsComplete;
    private String mStuId;
    /**
     * Id of the first question of the assignment, set in initDetail. It stays empty when the
     * question list is empty and is passed to publish.
     */
    private String mZuoyeQestId="";
    /**
     * 学生习题id
     */
    private String userAnswerId="";
    /**
     * 批改的是学生最新回答
     */
    private String mId="";
    /**
     * Built once in initPopWin and reused; its selected-file list is the one list that every
     * attachment source appends to.
     */
    private BottomWorkPublishPopup mPublishPop;
    /**
     * Only non-null once initNineGrid ran, that is when the first question has more than one file;
     * onClick checks for null before using it.
     */
    private WorkFileAdapter mWorkFileAdapter;
    private LinearLayout mIdLLayoutWorkInfo;
    /**
     * Kept in the same order as the tabs added in initFragment, so a tab's position indexes its
     * fragment here.
     */
    private List<Fragment> mFragments=new ArrayList<>();

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_work_stu_info;
    }

    /**
     * Order matters here: mIsComplete must be read before initView, which uses it to show or hide
     * the submit button. initView must run before initPopWin, because the popup dims
     * mIdLLayoutRoot. getWorkInfo comes last because its callback restores the draft into
     * mPublishPop.
     */
    @Override
    protected void initEventAndData() {
        Intent startIntent = getIntent();
        mZuoyeId = startIntent.getIntExtra("zuoyeId", 0);
        mIsComplete = startIntent.getIntExtra("isComplete", 0);
        mStuId = startIntent.getStringExtra("userId");
        initView();
        setTitleBar();
        initPopWin();
        // The avatar comes from the intent rather than from the fetched detail, so it can be shown
        // before the request returns.
        String avatar = startIntent.getStringExtra("profilePicture");
        ImageLoader.loadAvatar(mActivity,avatar,mIdImgAvatar);
        mPresenter.getWorkInfo(mZuoyeId,mStuId);
    }

    private void initView() {
        mIdTitlebar = findViewById(R.id.id_titlebar);
        mIdLLayoutWorkInfo = findViewById(R.id.id_lLayout_work_info);
        mIdImgAvatar = findViewById(R.id.id_img_avatar);
        mIdTxtNewNumb = findViewById(R.id.id_txt_new_numb);
        mIdTxtTeaName = findViewById(R.id.id_txt_tea_name);
        mIdTxtClassname = findViewById(R.id.id_txt_classname);
        mIdTxtCourse = findViewById(R.id.id_txt_course);
        mIdTxtPublishTime = findViewById(R.id.id_txt_publish_time);
        mIdFLayoutExcellentNumb = findViewById(R.id.id_fLayout_excellent_numb);
        mIdTxtExcellentNumb = findViewById(R.id.id_txt_excellent_numb);
        mIdTxtTag = findViewById(R.id.id_txt_tag);
        mIdTxtContent = findViewById(R.id.id_txt_content);
        mIdRvListFile = findViewById(R.id.id_rv_list_file);
        mIdFLayoutFileSingle = findViewById(R.id.id_fLayout_file_single);
        mIdImgPicSingle = findViewById(R.id.id_img_pic_single);
        mIdImgTagSingle = findViewById(R.id.id_img_tag_single);
        mIdTxtTimeDurationSingle = findViewById(R.id.id_txt_time_duration_single);
        mIdTxtEndTime = findViewById(R.id.id_txt_end_time);
        mIdTxtShowAll = findViewById(R.id.id_txt_show_all);
        mIdTabLayout = findViewById(R.id.id_tabLayout);
        mIdBtnSubmit = findViewById(R.id.id_btn_submit);
        mIdLLayoutRoot = findViewById(R.id.id_lLayout_root);
        // The excellent-count frame is hidden here and nothing in this class shows it again.
        mIdFLayoutExcellentNumb.setVisibility(View.GONE);
        mIdBtnSubmit.setVisibility(mIsComplete == 0 ||
                mIsComplete == 2?View.VISIBLE:View.GONE);
        // Registered before any tab exists. When initFragment adds the first tab to the empty
        // TabLayout, that tab becomes selected and this listener shows its fragment, so the first
        // page appears without a separate call.
        mIdTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Fragment fragment=mFragments.get(tab.getPosition());
                if(fragment!=null){
                    // replace keeps just one fragment in the container at a time; switching tabs
                    // swaps it instead of stacking them.
                    getSupportFragmentManager().beginTransaction().replace(R.id.id_fLayout_contain,fragment).commit();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        mIdTxtShowAll.setOnClickListener(this);
        mIdBtnSubmit.setOnClickListener(this);
    }

    private void initPopWin() {
        // The null guard makes the popup and its listener be created only once, however often this
        // is called.
        if(mPublishPop==null){
            mPublishPop = (BottomWorkPublishPopup) new BottomWorkPublishPopup(mActivity)
                    .setDimView(mIdLLayoutRoot)
                    .createPopup();
            mPublishPop.setOnPublishPopupListener(new BottomWorkPublishPopup.onPublishPopupListener() {
                @Override
                public void onVideoClick() {
                    showVideoPop();
                }

                @Override
                public void onAudioClick() {
                    showAudioPop();
                }

                @Override
                public void onLater(String content, List<LocalMedia> selectFileList) {
                    // A send with neither text nor files only shows the hint toast and sends no
                    // request.
                    if(StringUtils.isEmpty(content)&&selectFileList.size()==0){
                        ToastUtil.show(getString(R.string.leu_hint_publish));
                        return;
                    }
                    // The dialog is dismissed in onPublishSuccess.
                    showProgressDialog(mPresenter);
                    if(mIsComplete==0){
                        // The fourth argument is "0" here and "1" in onSubmit. mId carries the
                        // restored draft record id, or stays empty when no draft was restored.
                        mPresenter.publish(mStuId,mZuoyeId,content,"0",
                                mZuoyeQestId,mId,selectFileList);
                    }else if(mIsComplete==2){
                        // A revision sends userAnswerId, taken from the last record, where publish
                        // sends the question id.
                        mPresenter.publishRevise(mStuId,mZuoyeId,content,"0",userAnswerId,mId,selectFileList);
                    }
                }

                @Override
                public void onSubmit(String content, List<LocalMedia> selectFileList) {
                    if(StringUtils.isEmpty(content)&&selectFileList.size()==0){
                        ToastUtil.show(getString(R.string.leu_hint_publish));
                        return;
                    }
                    showProgressDialog(mPresenter);
                    if(mIsComplete==0){
                        mPresenter.publish(mStuId,mZuoyeId,content,"1",
                                mZuoyeQestId,mId,selectFileList);
                    }else if(mIsComplete==2){
                        mPresenter.publishRevise(mStuId,mZuoyeId,content,"1",userAnswerId,mId,selectFileList);
                    }
                }

                @Override
                public void onDeleteFile(int id, int answerFileId) {
                    if(mIsComplete==0){
                        mPresenter.deleteWorkStuFile(id,answerFileId);
                    }else if(mIsComplete==2){
                        mPresenter.deleteWorkStuFileAgain(id,answerFileId);
                    }
                }
            });
        }
    }

    /**
     * 点击录像
     */
    private void showVideoPop() {
        // A new video popup is built on every call, unlike the publish popup, which is reused.
        BottomVideoPopup videoPop = (BottomVideoPopup) new BottomVideoPopup(mActivity)
                .setDimView(mIdLLayoutRoot)
                .createPopup();
        videoPop.setOnItemClickListener(new BottomVideoPopup.onItemClickListener() {
            @Override
            public void onRecordClick() {
                MyUtil.recordVideo(mActivity);
            }

            @SuppressLint("SourceLockedOrientationActivity")
            @Override
            public void onSelectClick() {
                // Opens the gallery for videos only, capped at 31 seconds and without a camera
                // entry. The selection limit is the remaining capacity: if getMaxSelectSize
                // returned 9 with 4 files already chosen, at most 5 more could be picked. The
                // result arrives in onActivityResult under CHOOSE_REQUEST.
                PictureSelector.create(mActivity)
                        .openGallery(PictureMimeType.ofVideo())
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        .maxSelectNum(mPublishPop.getMaxSelectSize() - mPublishPop.getSelectFileList().size())
                        .isCamera(false)
                        .videoMaxSecond(31)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }
        });
        videoPop.showAtLocation(mIdLLayoutRoot, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 点击发语音
     */
    private void showAudioPop() {
        // A new audio popup is built each time. When a recording finishes, its path becomes an
        // audio LocalMedia appended to the publish list, only the new last row is announced to the
        // adapter, and the publish popup is shown again.
        BottomAudioPopup audioPop = (BottomAudioPopup) new BottomAudioPopup(mActivity)
                .setDimView(mIdLLayoutRoot)
                .createPopup();
        audioPop.setOnItemClickListener(new BottomAudioPopup.onItemClickListener() {
            @Override
            public void onRecordFinish(String recordPath) {
                mPublishPop.getSelectFileList().add(MyUtil.createLocalMedia(mActivity, recordPath, PictureMimeType.ofAudio()));
                mPublishPop.getFileSelectedAdapter().notifyItemInserted(mPublishPop.getSelectFileList().size() - 1);
                mPublishPop.showAtLocation(mIdLLayoutRoot, Gravity.BOTTOM, 0, 0);
            }
        });
        audioPop.showAtLocation(mIdLLayoutRoot, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Takes userAnswerId from the last record and checks the first record for a draft. For
     * example, records [A id 7 with isVisibleAnswer 0, B id 3] give userAnswerId "3" and mId "7",
     * and A's answer is restored. An empty record list leaves both ids empty.
     */
    @Override
    public void onGetWorkInfo(WorkStuDetailBean data) {
        initDetail(data);
        List<WorkTimeLineBean> records = data.getRecord();
        if(records.size()>0){
            userAnswerId = String.valueOf(records.get(records.size() - 1).getId());
            WorkTimeLineBean timeLineBean = records.get(0);
            if(timeLineBean.getIsVisibleAnswer()==0){
                mId=String.valueOf(timeLineBean.getId());
                initLastData(timeLineBean);
            }
        }
        // Runs after initDetail, and runs in every case, so the timeline tab is built even when no
        // record exists.
        initFragment(data);
    }

    /**
     * 回填之前保存的作答
     */
    private void initLastData(WorkTimeLineBean timeLineBean) {
        mPublishPop.setTxtContent(timeLineBean.getAnswer());
        List<WorkFileBean> answerFile = timeLineBean.getAnswerFile();
        List<LocalMedia> temp=new ArrayList<>();
        for (WorkFileBean workFileBean : answerFile) {
            LocalMedia media = new LocalMedia();
            Log.d("666","文件id:"+workFileBean.getId());
            media.setNum(workFileBean.getId());
            media.setCompressed(true);
            media.setPath(workFileBean.getFileName());
            media.setCompressPath(workFileBean.getFileName());
            if(workFileBean.getFileTypeId()==1){
                media.setMimeType("image/jpeg");
            }else if(workFileBean.getFileTypeId()==3){
                media.setMimeType("audio/mpeg");
                media.setDuration(workFileBean.getVideoTime()*1000);
            }else if(workFileBean.getFileTypeId()==2){
                media.setMimeType("video/mp4");
                media.setDuration(workFileBean.getVideoTime()*1000);
            }
            temp.add(media);
        }
        mPublishPop.getSelectFileList().addAll(temp);
        mPublishPop.getFileSelectedAdapter().notifyDataSetChanged();
    }

    private void initDetail(WorkStuDetailBean data) {
        WorkZuoyeBean zuoye = data.getZuoye();
        // The unread badge is shown only for a positive count; zero or a negative count hides it.
        if(data.getNotRead()>0){
            mIdTxtNewNumb.setVisibility(View.VISIBLE);
            mIdTxtNewNumb.setText(String.valueOf(data.getNotRead()));
        }else{
            mIdTxtNewNumb.setVisibility(View.GONE);
        }
        mIdTxtTeaName.setText(zuoye.getCname()+"老师");
        mIdTxtClassname.setText(data.getClassName());
        mIdTxtCourse.setText(zuoye.getSubjectName());
        mIdTxtPublishTime.setText(zuoye.getStartDate());
        // An empty or null end date shows the no-limit text; otherwise the date is shown after a
        // deadline prefix.
        mIdTxtEndTime.setText(TextUtils.isEmpty(zuoye.getEndDate())?"不限时":"截止时间："+zuoye.getEndDate());
        // The tag text is only set for type 1; other types keep whatever the layout defines.
        if(zuoye.getZuoyeTypeId()==1){
            mIdTxtTag.setText("任务");
        }
        List<WorkZuoyeQestionListBean> questionList = zuoye.getZuoyeQestionList();
        // Only the first question is shown and used for its id. An empty list leaves the content
        // text and the attachments untouched.
        if(questionList.size()>0){
            WorkZuoyeQestionListBean bean = questionList.get(0);
            mZuoyeQestId = String.valueOf(bean.getId());
            mIdTxtContent.setText(bean.getName());
            List<WorkFileBean> singleFile = bean.getZuoyeQuestionFiles();
            initFile(singleFile);
        }
    }

    private void initFragment(WorkStuDetailBean data) {
        int size = data.getExcellent().size();
        // Without excellent works the tab bar is hidden, but the timeline tab is still added.
        // Because it becomes the first tab, it is selected and its fragment is shown anyway.
        mIdTabLayout.setVisibility(size>0?View.VISIBLE:View.GONE);
        if(size>0){
            WorkStuInfoListFragment mStuFragment = WorkStuInfoListFragment.newInstance(mStuId, data.getExcellent());
            mFragments.add(mStuFragment);
        }
        // The timeline fragment gets the same record list that onGetWorkInfo used to find the
        // draft and userAnswerId.
        WorkTimeLineFragment fragment1System = WorkTimeLineFragment.newInstance(false, 0, 0, 0, data.getRecord());
        mFragments.add(fragment1System);
        if(size>0){
            // The tab title includes the number of excellent works, and this tab is added before
            // the timeline tab so it matches index 0 of mFragments.
            mIdTabLayout.addTab(mIdTabLayout.newTab().setText("优秀作业("+data.getExcellent().size()+")"));
        }
        mIdTabLayout.addTab(mIdTabLayout.newTab().setText("我的作业"));
    }

    @SuppressLint("CheckResult")
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.id_txt_show_all) {
            // The current label decides the direction: when it is not the expand text, the view is
            // expanded and gets collapsed, otherwise it gets expanded. In both cases the label is
            // swapped.
            if(!TextUtils.equals("查看全文",mIdTxtShowAll.getText())){
                if(mWorkFileAdapter!=null&&mWorkFileAdapter.getData().size()>3){
                    mWorkFileAdapter.setIfShowAll(false);
                    // Only items after the first three change, so the refresh starts at index 3.
                    // With 7 files it refreshes positions 3 to 6, which is a count of 4. With 3
                    // files or fewer the adapter is left alone.
                    mWorkFileAdapter.notifyItemRangeChanged(3,mWorkFileAdapter.getData().size()-3);
                }
                mIdTxtContent.setMaxLines(3);
                mIdTxtShowAll.setText("查看全文");
            }else{
                if(mWorkFileAdapter!=null&&mWorkFileAdapter.getData().size()>3){
                    mWorkFileAdapter.setIfShowAll(true);
                    mWorkFileAdapter.notifyItemRangeChanged(3,mWorkFileAdapter.getData().size()-3);
                }
                mIdTxtContent.setMaxLines(Integer.MAX_VALUE);
                mIdTxtShowAll.setText("收起");
            }
        } else if (id == R.id.id_btn_submit) {
            // All four permissions are requested together. The Boolean is true only when every one
            // was granted, and only then does the publish popup open; a denial does nothing.
            new RxPermissions(mActivity).request(Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.WAKE_LOCK,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe(aBoolean -> {
                        if(aBoolean){
                            mPublishPop.showAtLocation(mIdLLayoutRoot, Gravity.BOTTOM, 0, 0);
                        }
                    });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery picks are appended, then announced as a range starting at the old size. With 2
        // files already chosen and 3 picked, the size becomes 5, the range starts at 2 and covers
        // 3 rows.
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            List<LocalMedia> photo = PictureSelector.obtainMultipleResult(data);
            mPublishPop.getSelectFileList().addAll(photo);
            mPublishPop.getFileSelectedAdapter().notifyItemRangeInserted(mPublishPop.getSelectFileList().size()-photo.size(),photo.size());
            mPublishPop.showAtLocation(mIdLLayoutRoot, Gravity.BOTTOM, 0, 0);
        } else if (requestCode == 100) {
            //录制视频
            if (resultCode == RESULT_OK) {
                String path = data.getStringExtra("path");
                mPublishPop.getSelectFileList().add(MyUtil.createLocalMedia(mActivity, path, PictureMimeType.ofVideo()));
                mPublishPop.getFileSelectedAdapter().notifyItemInserted(mPublishPop.getSelectFileList().size() - 1);
            } else if (resultCode == 103) {
                ToastUtil.show("请检查相机权限~");
            }
            mPublishPop.showAtLocation(mIdLLayoutRoot, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Clears the listener on the application-scoped recorder singleton and stops any voice
     * playback started from this screen, so neither outlives the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AudioRecordManager.getInstance(ApplicationEnum.instance.getApplication()).setAudioRecordListener(null);
        AudioPlayManager.getInstance().stopPlay();
    }

    /**
     * Ends the progress dialog started by onLater or onSubmit. It then returns RESULT_OK with an
     * empty intent to the caller and closes the screen.
     */
    @Override
    public void onPublishSuccess() {
        dismissProgressDialog();
        setResult(RESULT_OK,new Intent());
        onBackPressed();
    }

    /**
     * Passes answerFileId straight to the popup adapter's remove, so the shown list follows the
     * server deletion.
     */
    @Override
    public void onDeleteFileSuccess(int answerFileId) {
        mPublishPop.getFileSelectedAdapter().remove(answerFileId);
    }

    /**
     * With no files neither the single view nor the grid is touched; one file uses the single
     * preview, and more than one uses the grid.
     */
    private void initFile(List<WorkFileBean> file) {
        if(file.size()==1){
            initSingleFile(file.get(0));
        }else if(file.size()>1){
            initNineGrid(file);
        }
    }

    /**
     * The file type picks both the layout and the tap action. Type 1 is an image sized by its
     * ratio. Type 3 is a fixed 106dp square with a blue shape, an audio icon and its duration.
     * Type 2 is a ratio-sized cover image with a play icon and its duration. On tap, an image
     * opens a preview, audio plays while animating the tag icon, and video stops any audio before
     * opening the player.
     */
    private void initSingleFile(WorkFileBean fileBean) {
        mIdFLayoutFileSingle.setVisibility(View.VISIBLE);
        mIdRvListFile.setVisibility(View.GONE);
        if (fileBean.getFileTypeId()==1) {
            setParamsByRatio(fileBean);
            mIdImgTagSingle.setVisibility(View.GONE);
            mIdTxtTimeDurationSingle.setVisibility(View.GONE);
            ImageLoader.loadRoundedCorners(mActivity, fileBean.getFileName(), mIdImgPicSingle, 20);
        } else if (fileBean.getFileTypeId()==3) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    DensityUtil.dip2px(mActivity, 106),
                    DensityUtil.dip2px(mActivity, 106));
            mIdImgPicSingle.setLayoutParams(params);
            mIdImgTagSingle.setVisibility(View.VISIBLE);
            mIdTxtTimeDurationSingle.setVisibility(View.VISIBLE);
            mIdImgTagSingle.setImageResource(R.drawable.leu_selector_audio);
            mIdTxtTimeDurationSingle.setText(DateUtil.formatSecond2Time(fileBean.getVideoTime()));
            ImageLoader.loadRoundedCornersSquare(mActivity, R.drawable.leu_shape_blue, mIdImgPicSingle, 20);
        } else if (fileBean.getFileTypeId()==2) {
            setParamsByRatio(fileBean);
            mIdImgTagSingle.setVisibility(View.VISIBLE);
            mIdTxtTimeDurationSingle.setVisibility(View.VISIBLE);
            mIdImgTagSingle.setImageResource(R.mipmap.leu_ic_video_play);
            mIdTxtTimeDurationSingle.setText(DateUtil.formatSecond2Time(fileBean.getVideoTime()));
            ImageLoader.loadRoundedCorners(mActivity, fileBean.getScreenFileName(), mIdImgPicSingle, 20);
        }
        mIdFLayoutFileSingle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fileBean.getFileTypeId()==1) {
                    MyUtil.previewPhoto(mActivity,fileBean.getFileName());
                } else if (fileBean.getFileTypeId()==3) {
                    MyUtil.startPlayVoiceWithStatus(mActivity, fileBean.getFileName(), mIdImgTagSingle);
                } else if (fileBean.getFileTypeId()==2) {
                    AudioPlayManager.getInstance().stopPlay();
                    VideoPlayActivity.actionStart(mActivity, fileBean.getFileName());
                }
            }
        });
    }


    /**
     * ratio is height divided by width. Tall images get a fixed 200dp height and a width of height
     * divided by ratio: at density 3, an image of 600 by 1200 has ratio 2, so it becomes 600px
     * high and 300px wide. Other images take the screen width minus 30dp, with height equal to
     * width times ratio: on a 1080px screen at density 3 that is 990px wide, and a ratio of 0.5
     * gives 495px high.
     */
    private void setParamsByRatio(WorkFileBean fileBean) {
        int width = fileBean.getImgWidth();
        int height = fileBean.getImgHeight();
        float ratio = (float) height / width;
        if (ratio > 1) {
            int heightDp = 200;
            int heightPx = DensityUtil.dip2px(mActivity, heightDp);
            int widthPx = (int) (heightPx / ratio);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    widthPx, heightPx);
            mIdImgPicSingle.setLayoutParams(params);
        } else {
            int widthPx = ScreenUtils.getScreenWidth(mActivity) - DensityUtil.dip2px(mActivity, 30);
            int heightPx = (int) (widthPx * ratio);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    widthPx, heightPx);
            mIdImgPicSingle.setLayoutParams(params);
        }
    }

    /**
     * Shows the files in a 3-column grid with 4dp spacing and hides the single preview. Taps
     * follow the same type rules as the single view. For audio, the id_img_tag icon inside the
     * tapped cell is the one animated while the voice plays.
     */
    private void initNineGrid(List<WorkFileBean> fileBean) {
        mIdFLayoutFileSingle.setVisibility(View.GONE);
        mIdRvListFile.setVisibility(View.VISIBLE);
        mIdRvListFile.setLayoutManager(new GridLayoutManager(mActivity, 3));
        mIdRvListFile.addItemDecoration(new GridSpacingItemDecoration(3,
                DensityUtil.dip2px(mActivity, 4),
                DensityUtil.dip2px(mActivity, 4), false));
        mWorkFileAdapter = new WorkFileAdapter(fileBean,false);
        mWorkFileAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is read back from the adapter's data by position, so this local shadows
                // the list parameter of the same name.
                WorkFileBean fileBean = (WorkFileBean) adapter.getData().get(position);
                if (fileBean.getFileTypeId()==1) {
                    MyUtil.previewPhoto(mActivity,fileBean.getFileName());
                } else if (fileBean.getFileTypeId()==3) {
                    ImageView imageView = view.findViewById(R.id.id_img_tag);
                    MyUtil.startPlayVoiceWithStatus(mActivity, fileBean.getFileName(), imageView);
                } else if (fileBean.getFileTypeId()==2) {
                    AudioPlayManager.getInstance().stopPlay();
                    VideoPlayActivity.actionStart(mActivity, fileBean.getFileName());
                }
            }
        });
        mIdRvListFile.setAdapter(mWorkFileAdapter);
    }

}

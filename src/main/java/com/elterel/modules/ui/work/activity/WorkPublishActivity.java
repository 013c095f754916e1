/*
 * Lets a teacher publish a new assignment, or open an existing one and change only its end time;
 * the `isPublish` intent extra picks the mode, and `mIsPublish` decides which listeners get
 * attached. `initEventAndData` reads the intent and builds the views and the subject, class,
 * attachment and time-picker components, then asks the presenter for subjects. The presenter
 * answers through `onGetSubject`, while the class list comes straight from the intent. Picked
 * photos and videos arrive in `onActivityResult` and recordings through the popups, and each one
 * is appended to `selectFileList`, the list the attachment adapter was built with. Submit calls
 * `publish` or `editWork` on the presenter, which reports back through `onPublishSuccess`.
 */
package com.elterel.modules.ui.work.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.elterel.modules.R;
import com.elterel.modules.base.BaseActivity;
import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.work.WorkPublishContract;
import com.elterel.modules.component.ApplicationEnum;
import com.elterel.modules.component.decoration.GridSpacingItemDecoration;
import com.elterel.modules.model.bean.NewClassAndStuBean;
import com.elterel.modules.model.bean.TeaSubjectBean;
import com.elterel.modules.model.bean.WorkFileBean;
import com.elterel.modules.model.bean.WorkListBean;
import com.elterel.modules.model.bean.WorkZuoyeQestionListBean;
import com.elterel.modules.model.bean.WorkZyObjBean;
import com.elterel.modules.presenter.work.WorkPublishPresenter;
import com.elterel.modules.ui.publics.activity.VideoPlayActivity;
import com.elterel.modules.ui.work.adapter.WorkFileSelectedAdapter;
import com.elterel.modules.ui.work.adapter.WorkSelectClassAdapter;
import com.elterel.modules.ui.work.adapter.WorkSelectSubjectAdapter;
import com.elterel.modules.util.DensityUtil;
import com.elterel.modules.util.MyUtil;
import com.elterel.modules.util.StringUtils;
import com.elterel.modules.util.ToastUtil;
import com.elterel.modules.util.audio.AudioPlayManager;
import com.elterel.modules.util.audio.AudioRecordManager;
import com.elterel.modules.widget.ScrollEditText;
import com.elterel.modules.widget.ppw.BottomAudioPopup;
import com.elterel.modules.widget.ppw.BottomVideoPopup;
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
import java.util.Iterator;
import java.util.List;

/**
 * Acts as the presenter's view through the `WorkPublishContract.View` callbacks and as the single
 * click handler for the attachment buttons, the time row and the submit button.
 */
public class WorkPublishActivity extends BaseActivity<WorkPublishPresenter> implements WorkPublishContract.View,View.OnClickListener {

    private RecyclerView mIdRvListSubject;
    private RadioGroup mIdRgroupType;
    private RadioButton mIdRbtnTask;
    private RadioButton mIdRbtnDiscuss;
    private RadioButton mIdRbtnTest;
    private ScrollEditText mIdEdtContent;
    private RecyclerView mIdRvListFile;
    private TextView mIdTxtPhoto;
    private TextView mIdTxtVideo;
    private TextView mIdTxtAudio;
    private RecyclerView mIdRvListClass;
    private LinearLayout mIdLLayoutTimeLimit;
    private TextView mIdTxtTimeLimit;
    private Button mIdBtnSubmit;

    // 选择班级adapter
    private WorkSelectClassAdapter mClassAdapter;
    private WorkSelectSubjectAdapter mSubjectAdapter;
    private WorkFileSelectedAdapter mFileSelectedAdapter;
    // 自定义时间选择器
    private TimePickerView pvCustomTime;
    /**
     * True for a new assignment and false for editing one; it is read throughout setup, so it must
     * be set before any `init*` method runs.
     */
    private boolean mIsPublish;
    private LinearLayout mIdLLayoutRoot;
    // 最多可选择的文件数
    private final int mMaxSelectSize = 9;
    // 已选择的班级集合
    private List<NewClassAndStuBean> mSelectClassBeanList = new ArrayList<>();
    // 已选择的科目id
    private String mSelectSubjectId;
    // 结束时间
    private String mEndTime = "";
    // 作业详情
    private WorkListBean.Content mWorkListBean;
    // 已选择的文件集合
    private List<LocalMedia> selectFileList = new ArrayList<>();
    private ArrayList<String> mHttpUrls = new ArrayList<>();


    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_work_publish;
    }

    /**
     * The order matters here: `mIsPublish` and `mWorkListBean` are read by every `init*` method,
     * and `mClassAdapter` must exist before `setClassData` fills it. The subject request is
     * answered later through `onGetSubject`.
     */
    @Override
    protected void initEventAndData() {
        Intent intent = getIntent();
        // 是否是发布状态
        mIsPublish = intent.getBooleanExtra("isPublish", true);
        // In edit mode the caller must pass the work under "data", because `initView`,
        // `initSelectedRvList`, `setClassData` and `editWork` dereference `mWorkListBean` without
        // a null check.
        if (! mIsPublish) {
            mWorkListBean = intent.getParcelableExtra("data");
        }

        initView();
        setTitleBar();
        initClassRvList();
        initSubjectRvList();
        initSelectedRvList();
        initCustomTimePicker();
        // 获取科目列表
        mPresenter.getSubject();
        // Class data comes from the intent's "classList" extra, not from the presenter.
        setClassData(intent);
    }

    /**
     * Binds the views, sizes the three attachment icons and sets each control's enabled state and
     * listeners for the current mode.
     */
    private void initView() {
        mIdTitlebar = (BGATitleBar) findViewById(R.id.id_titlebar);
        mIdRvListSubject = (RecyclerView) findViewById(R.id.id_rv_list_subject);
        mIdRgroupType = (RadioGroup) findViewById(R.id.id_rgroup_type);
        mIdRbtnTask = (RadioButton) findViewById(R.id.id_rbtn_task);
        mIdRbtnDiscuss = (RadioButton) findViewById(R.id.id_rbtn_discuss);
        mIdRbtnTest = (RadioButton) findViewById(R.id.id_rbtn_test);
        mIdEdtContent = (ScrollEditText) findViewById(R.id.id_edt_content);
        mIdRvListFile = (RecyclerView) findViewById(R.id.id_rv_list_file);
        mIdTxtPhoto = (TextView) findViewById(R.id.id_txt_photo);
        mIdTxtVideo = (TextView) findViewById(R.id.id_txt_video);
        mIdTxtAudio = (TextView) findViewById(R.id.id_txt_audio);
        mIdRvListClass = (RecyclerView) findViewById(R.id.id_rv_list_class);
        mIdLLayoutTimeLimit = (LinearLayout) findViewById(R.id.id_lLayout_time_limit);
        mIdTxtTimeLimit = (TextView) findViewById(R.id.id_txt_time_limit);
        mIdBtnSubmit = (Button) findViewById(R.id.id_btn_submit);
        mIdLLayoutRoot = (LinearLayout) findViewById(R.id.id_lLayout_root);

        // 给相机图标设置宽高
        Drawable drawablePhoto = getResources().getDrawable(R.mipmap.leu_ic_photo);
        // `setCompoundDrawables` draws a drawable at its own bounds, so the bounds are set first
        // to give a 25dp square icon.
        drawablePhoto.setBounds(0, 0, DensityUtil.dip2px(mActivity, 25), DensityUtil.dip2px(mActivity, 25));
        mIdTxtPhoto.setCompoundDrawables(null, drawablePhoto, null, null);
        // 摄像图标设置宽高
        Drawable drawableVideo = getResources().getDrawable(R.mipmap.leu_ic_vidicon);
        drawableVideo.setBounds(0, 0, DensityUtil.dip2px(mActivity, 25), DensityUtil.dip2px(mActivity, 25));
        mIdTxtVideo.setCompoundDrawables(null, drawableVideo, null, null);
        // 录音图标设置宽高
        Drawable drawableAudio = getResources().getDrawable(R.mipmap.leu_ic_audio);
        drawableAudio.setBounds(0, 0, DensityUtil.dip2px(mActivity, 25), DensityUtil.dip2px(mActivity, 25));
        mIdTxtAudio.setCompoundDrawables(null, drawableAudio, null, null);

        // Colors the checked type button white and the other two blue. The listener is registered
        // before the default check below, so that default check already applies these colors.
        mIdRgroupType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                if (id == R.id.id_rbtn_task) {
                    mIdRbtnTask.setTextColor(getResources().getColor(R.color.leu_text_white));
                    mIdRbtnDiscuss.setTextColor(getResources().getColor(R.color.leu_text_blue_00));
                    mIdRbtnTest.setTextColor(getResources().getColor(R.color.leu_text_blue_00));
                } else if (id == R.id.id_rbtn_discuss) {
                    mIdRbtnTask.setTextColor(getResources().getColor(R.color.leu_text_blue_00));
                    mIdRbtnDiscuss.setTextColor(getResources().getColor(R.color.leu_text_white));
                    mIdRbtnTest.setTextColor(getResources().getColor(R.color.leu_text_blue_00));
                } else if (id == R.id.id_rbtn_test) {
                    mIdRbtnTask.setTextColor(getResources().getColor(R.color.leu_text_blue_00));
                    mIdRbtnDiscuss.setTextColor(getResources().getColor(R.color.leu_text_blue_00));
                    mIdRbtnTest.setTextColor(getResources().getColor(R.color.leu_text_white));
                }
            }
        });
        // 设置默认选中
        mIdRbtnTask.setChecked(true);

        // 初始化控件的可用状态
        mIdRbtnTask.setEnabled(mIsPublish);
        // In edit mode the type buttons and the content text are disabled, so only the end time
        // can change.
        mIdRbtnDiscuss.setEnabled(mIsPublish);
        mIdRbtnTest.setEnabled(mIsPublish);
        mIdEdtContent.setEnabled(mIsPublish);

        // Publish mode starts with "不限时" (no time limit) and an empty `mEndTime`, and is the only
        // mode whose attachment buttons get click listeners. Edit mode shows the stored end date
        // and content instead.
        if (mIsPublish) {
            mIdTxtTimeLimit.setText("不限时");
            mIdTxtPhoto.setOnClickListener(this);
            mIdTxtVideo.setOnClickListener(this);
            mIdTxtAudio.setOnClickListener(this);
        } else {
            mIdTxtTimeLimit.setText(mWorkListBean.getZuoye().getEndDate());
            mEndTime = mWorkListBean.getZuoye().getEndDate();
            mIdEdtContent.setText(mWorkListBean.getZuoye().getName());
        }

        // The time row and the submit button work in both modes; submit routes to `publish` or
        // `editWork`.
        mIdLLayoutTimeLimit.setOnClickListener(this);
        mIdBtnSubmit.setOnClickListener(this);
    }

    /**
     * 展示视频弹窗
     */
    private void showVideoPop() {
        // Builds a bottom popup that dims the root layout while it is open.
        BottomVideoPopup popup = (BottomVideoPopup) new BottomVideoPopup(mActivity).setDimView(mIdLLayoutRoot).createPopup();
        popup.setOnItemClickListener(new BottomVideoPopup.onItemClickListener() {
            @SuppressLint("SourceLockedOrientationActivity")
            @Override
            public void onSelectClick() {
                // Opens the gallery for videos only. The picker's limit is whatever room is left
                // under `mMaxSelectSize`: with 4 files already chosen it allows 5 more. Picked
                // items return under `CHOOSE_REQUEST` to `onActivityResult`.
                PictureSelector.create(mActivity)
                        .openGallery(PictureMimeType.ofVideo())
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)// 设置横竖屏显示
                        .maxSelectNum(mMaxSelectSize - selectFileList.size())// 最大图片选择数量 int
                        .isCamera(false)// 是否显示拍照按钮
                        .videoMaxSecond(31)// 显示多少秒以内的视频or音频也可适用 int
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }

            @Override
            public void onRecordClick() {
                MyUtil.recordVideo(mActivity);
            }
        });
        popup.showAtLocation(mIdLLayoutRoot, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 展示音频弹窗
     */
    private void showAudioPop() {
        BottomAudioPopup popup = (BottomAudioPopup) new BottomAudioPopup(mActivity).setDimView(mIdLLayoutRoot).createPopup();
        popup.setOnItemClickListener(new BottomAudioPopup.onItemClickListener() {
            @Override
            public void onRecordFinish(String filePath) {
                // A finished recording becomes an audio `LocalMedia` that is appended, and the
                // adapter is told about the new last index: with 3 files present, the new one is
                // at index 3.
                selectFileList.add(MyUtil.createLocalMedia(mActivity, filePath, PictureMimeType.ofAudio()));
                mFileSelectedAdapter.notifyItemInserted(selectFileList.size() - 1);
            }
        });

        popup.showAtLocation(mIdLLayoutRoot, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 初始化班级区域封装
     * 要改变这个值的话要传入select属性
     */
    private void initClassRvList() {
        // Three-column grid of classes; nested scrolling is off so the grid scrolls with the page.
        mClassAdapter = new WorkSelectClassAdapter();
        mIdRvListClass.setLayoutManager(new GridLayoutManager(this, 3));
        mIdRvListClass.setNestedScrollingEnabled(false);
        mIdRvListClass.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dip2px(mActivity, 10),
                DensityUtil.dip2px(mActivity, 15), false));
        if (mIsPublish) {
            // Only publish mode lets the user toggle classes. The toggle flips the item's select
            // flag, and `publish` later collects the flagged items.
            mClassAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    NewClassAndStuBean item = mClassAdapter.getData().get(position);
                    if (item.isSelect()) {
                        item.setSelect(false);
                    } else {
                        item.setSelect(true);
                    }
                    mClassAdapter.notifyItemChanged(position);
                }
            });
        }

        mIdRvListClass.setAdapter(mClassAdapter);
    }

    /**
     * 初始化科目列表
     */
    private void initSubjectRvList() {
        mSubjectAdapter = new WorkSelectSubjectAdapter();
        mIdRvListSubject.setLayoutManager(new GridLayoutManager(this, 3));
        mIdRvListSubject.setNestedScrollingEnabled(false);
        mIdRvListSubject.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dip2px(mActivity, 10),
                DensityUtil.dip2px(mActivity, 15), false));
        if (mIsPublish) {
            mSubjectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Single choice: every subject is cleared before the tapped one is set.
                    // `notifyDataSetChanged` is used because the row that was selected before is
                    // not tracked.
                    List<TeaSubjectBean> data = mSubjectAdapter.getData();
                    for (TeaSubjectBean item : data) {
                        item.setSelect(false);
                    }

                    TeaSubjectBean item = mSubjectAdapter.getData().get(position);
                    item.setSelect(true);
                    // Keeps the chosen id in a field, because `publish` sends the id rather than
                    // reading the adapter.
                    mSelectSubjectId = item.getSubId();
                    mSubjectAdapter.notifyDataSetChanged();
                }
            });
        }

        mIdRvListSubject.setAdapter(mSubjectAdapter);
    }

    /**
     * 初始化选择的文件list
     */
    private void initSelectedRvList() {
        // The adapter receives `selectFileList` and the mode flag at construction, so code that
        // later adds to `selectFileList` only has to call the matching notify method.
        mFileSelectedAdapter = new WorkFileSelectedAdapter(selectFileList, mIsPublish);
        mFileSelectedAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Picks a preview by media type. Video and image previews first stop any audio
                // still playing; audio items play in place.
                LocalMedia item = (LocalMedia) mFileSelectedAdapter.getItem(position);
                int mediaType = PictureMimeType.getMimeType(item.getMimeType());
                if (mediaType == PictureConfig.TYPE_VIDEO) {
                    // 停止播放过的音频类型
                    AudioPlayManager.getInstance().stopPlay();
                    // 视频播放
                    VideoPlayActivity.actionStart(mActivity, MyUtil.getLocalMediaPath(item));
                } else if (mediaType == PictureConfig.TYPE_IMAGE) {
                    // 停止播放过的音频类型
                    AudioPlayManager.getInstance().stopPlay();
                    // 预览图片
                    List<LocalMedia> selectPics = new ArrayList<>();
                    // Only the tapped image is previewed, so the external preview opens at index 0
                    // of a one-item list.
                    selectPics.add((LocalMedia) mFileSelectedAdapter.getItem(position));
                    PictureSelector.create(mActivity)
                            .themeStyle (R.style.picture_default_style)
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .openExternalPreview(0, selectPics);
                } else if (mediaType == PictureConfig.TYPE_AUDIO) {
                    // 播放语音
                    ImageView imgTag = (ImageView) view.findViewById(R.id.id_img_tag);
                    MyUtil.startPlayVoiceWithStatus(mActivity, MyUtil.getLocalMediaPath(item), imgTag);
                }
            }
        });

        mFileSelectedAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Any child click removes that row. The guard skips -1 and any index past the end,
                // which can happen if the row was already removed.
                if (position != -1 && adapter.getItemCount() > position) {
                    adapter.remove(position);
                }
            }
        });
        mIdRvListFile.setLayoutManager(new GridLayoutManager(this, 4));
        mIdRvListFile.setNestedScrollingEnabled(false);
        mIdRvListFile.addItemDecoration(new GridSpacingItemDecoration(4, DensityUtil.dip2px(mActivity, 15),
                DensityUtil.dip2px(mActivity, 15), false));
        mIdRvListFile.setAdapter(mFileSelectedAdapter);

        // In edit mode, the files of the first question only are rebuilt as `LocalMedia`. The
        // stored file name is used as both the path and the compressed path, with compressed set,
        // so either path lookup yields the same name.
        if (! mIsPublish) {
            List<WorkZuoyeQestionListBean> zuoyeQestionList = mWorkListBean.getZuoye().getZuoyeQestionList();
            if (zuoyeQestionList.size() > 0) {
                WorkZuoyeQestionListBean workZuoyeQestionListBean = zuoyeQestionList.get(0);

                ArrayList<LocalMedia> images = new ArrayList<>();
                for (WorkFileBean item : workZuoyeQestionListBean.getZuoyeQuestionFiles()) {
                    LocalMedia media = new LocalMedia();
                    media.setCompressed(true);
                    media.setPath(item.getFileName());
                    media.setCompressPath(item.getFileName());
                    // File type ids are mapped to mime types: 1 to image/jpeg, 2 to video/mp4 and
                    // 3 to audio/mpeg. Any other id leaves the mime type unset.
                    if (item.getFileTypeId() == 1) {
                        media.setMimeType("image/jpeg");
                    } else if (item.getFileTypeId() == 3) {
                        media.setMimeType("audio/mpeg");
                        // The stored time is multiplied by 1000 to get the duration, so 12 becomes
                        // 12000.
                        media.setDuration(item.getVideoTime() * 1000);
                    } else if (item.getFileTypeId() == 2) {
                        media.setMimeType("video/mp4");
                        media.setDuration(item.getVideoTime() * 1000);
                    }
                    images.add(media);
                }
                // Replaces the adapter's data with the rebuilt list.
                mFileSelectedAdapter.setNewData(images);
            }
        }
    }

    /**
     *  初始化时间选择器
     */
    private void initCustomTimePicker() {
        // Captured once, when the picker is built; it serves as the initial date, the lower bound
        // of the range, and the reference for the "earlier than now" check.
        final Calendar selectedDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // `Calendar` months start at 0, so 7 is August, and the latest selectable date is 28
        // August 2100.
        endDate.set(2100, 7, 28);

        pvCustomTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // Any time before the moment the picker was built is rejected with a toast and
                // leaves `mEndTime` unchanged. If the screen was opened at 10:00 and 09:59 is
                // picked, it is refused.
                if (date.getTime() < selectedDate.getTimeInMillis()) {
                    ToastUtil.show("结束时间不能早于当前时间");
                } else {
                    // Stored as "yyyy-MM-dd HH:mm:ss" and shown in the time row as is.
                    mEndTime = simpleDateFormat.format(date);
                    mIdTxtTimeLimit.setText(mEndTime);
                }
            }
        }).setDate(selectedDate)
                .setRangDate(selectedDate, endDate)
                .setLayoutRes(R.layout.leu_dialog_datepicker_unlimited, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        v.setOnClickListener(null);
                        TextView confirm = v.findViewById(R.id.id_txt_confirm);
                        TextView unlimited = v.findViewById(R.id.id_txt_unlimited);
                        confirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // `returnData` delivers the wheel values to `onTimeSelect` above,
                                // so the validation runs before the dialog closes.
                                pvCustomTime.returnData();
                                pvCustomTime.dismiss();
                            }
                        });
                        unlimited.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // An empty `mEndTime` stands for no time limit and is sent as is
                                // by `publish` and `editWork`.
                                mEndTime = "";
                                mIdTxtTimeLimit.setText("不限时");
                                pvCustomTime.dismiss();
                            }
                        });
                    }
                })
                .setType(new boolean[]{true, true, true, true, true, true})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .build();
    }

    /**
     * 发布作业
     */
    private void publish() {
        // Content or at least one file is required. Trimming means text made only of spaces counts
        // as empty.
        String questionContent = String.valueOf(mIdEdtContent.getText()).trim();
        if (StringUtils.isEmpty(questionContent) && selectFileList.size() == 0) {
            ToastUtil.show(getString(R.string.leu_hint_publish));
            return;
        }

        // Rebuilt from the adapter flags on every submit, so classes that were deselected after a
        // failed attempt are dropped.
        mSelectClassBeanList.clear();
        List<NewClassAndStuBean> classList = mClassAdapter.getData();
        for (NewClassAndStuBean item : classList) {
            if (item.isSelect()) {
                mSelectClassBeanList.add(item);
            }
        }

        // At least one class must be chosen before anything is sent.
        if (mSelectClassBeanList.size() == 0) {
            ToastUtil.show(getString(R.string.leu_hint_publish_object));
            return;
        }

        // The progress dialog shown here is dismissed in `onPublishSuccess`. The subject id sent
        // is whatever `onGetSubject` or a tap last stored, and it stays null if no subject list
        // arrived.
        showProgressDialog(mPresenter);
        mPresenter.publish(mSelectClassBeanList, questionContent, mEndTime,
                mSelectSubjectId, selectFileList);
    }


    /**
     * 设置班级区域的数据
     */
    public void setClassData(Intent intent) {
        // In edit mode each class whose id matches one of the work's target classes starts
        // selected. The class list must be present in the intent for this loop.
        List<NewClassAndStuBean> classList = intent.getParcelableArrayListExtra("classList");
        // 编辑状态下选中已布置的班级
        if (! mIsPublish) {
            for (NewClassAndStuBean item : classList) {
                List<WorkZyObjBean> zyObj = mWorkListBean.getZyObj();
                for (WorkZyObjBean bean : zyObj) {
                    if (item.getClassId() == bean.getClassId()) {
                        item.setSelect(true);
                        // One match is enough to select a class, so the rest of the targets are
                        // skipped.
                        break;
                    }
                }
            }
        }
        mClassAdapter.setNewData(classList);
    }

    @Override
    public void onGetSubject(List<TeaSubjectBean> list) {
        // An empty list selects nothing and leaves `mSelectSubjectId` as it was, but is still
        // handed to the adapter.
        if (list.size() != 0) {
            TeaSubjectBean item;
            // 发布状态的初始化
            if (mIsPublish) {
                // Publish mode selects the first subject by default and records its id, so a
                // submit without a tap still sends a subject.
                item = list.get(0);
                item.setSelect(true);
                mSelectSubjectId = item.getSubId();
            } else {
                // 否则初始化订正状态
                for (TeaSubjectBean bean : list) {
                    // Edit mode selects the subject whose id matches the work's.
                    // `mSelectSubjectId` is not set here, because `editWork` does not send it.
                    if (TextUtils.equals(bean.getSubId(), mWorkListBean.getZuoye().getSubjectId())) {
                        bean.setSelect(true);
                        break;
                    }
                }
            }
        }
        mSubjectAdapter.setNewData(list);
    }

    @Override
    public void onPublishSuccess() {
        // Returns `RESULT_OK` to the caller, then closes the screen through the back action.
        dismissProgressDialog();
        setResult(Activity.RESULT_OK, new Intent());
        onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Gallery results are appended after the existing files, and the inserted range starts at
        // the old size: with 2 files present and 3 picked, the size becomes 5 and the range is 2
        // to 4.
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == Activity.RESULT_OK) {
            List<LocalMedia> pictures = PictureSelector.obtainMultipleResult(data);
            selectFileList.addAll(pictures);
            mFileSelectedAdapter.notifyItemRangeInserted(selectFileList.size() - pictures.size(), pictures.size());
        } else if (requestCode == 100) {
            // 录制视频
            if (resultCode == Activity.RESULT_OK) {
                // The recorded video's path comes back in the "path" extra and is appended as a
                // video `LocalMedia` at the last index.
                String videoPath = data.getStringExtra("path");
                selectFileList.add(MyUtil.createLocalMedia(mActivity, videoPath, PictureMimeType.ofVideo()));
                mFileSelectedAdapter.notifyItemInserted(selectFileList.size() - 1);
            } else if (resultCode == 103) {
                // Result code 103 only shows a toast asking the user to check the camera
                // permission; nothing is added.
                ToastUtil.show("请检查相机权限~");
            }
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onClick(View view) {
        // Single click handler for all the views registered in `initView`, dispatched by view id.
        int id = view.getId();
        if (id == R.id.id_txt_photo) {
            // 照片
            if (selectFileList.size() < mMaxSelectSize) {
                PictureSelector.create(mActivity)
                        .openGallery(PictureMimeType.ofImage())
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)// 设置横竖屏显示
                        .isOriginalImageControl(true)// 是否显示原图描选项 true or false
                        .maxSelectNum(mMaxSelectSize - selectFileList.size())// 最大图片选择数量 int
                        .compress(true)// 是否压缩 true or false
                        .isGif(false)// 是否显示gif图片 true or false
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            } else {
                ToastUtil.show("最多选择" + mMaxSelectSize + "个");
            }
        } else if (id == R.id.id_txt_video) {
            // 视频
            if (selectFileList.size() < mMaxSelectSize) {
                showVideoPop();
            } else {
                ToastUtil.show("最多选择" + mMaxSelectSize + "个");
            }
        } else if (id == R.id.id_txt_audio) {
            // 语音
            if (selectFileList.size() < mMaxSelectSize) {
                // 停止播放过的音频类型
                AudioPlayManager.getInstance().stopPlay();
                showAudioPop();
            } else {
                ToastUtil.show("最多选择" + mMaxSelectSize + "个");
            }
        } else if (id == R.id.id_btn_submit) {
            // 提交按钮
            if (mIsPublish) {
                // Only publish mode validates input here; edit mode sends only the question id and
                // end time.
                publish();
            } else {
                editWork();
            }
        } else if (id == R.id.id_lLayout_time_limit) {
            // 时间限制
            pvCustomTime.show();
        }
    }

    /**
     * 订正作业
     */
    private void editWork() {
        // Sends the first question's id with the current `mEndTime`. If there are no questions
        // nothing happens, with no toast and no progress dialog.
        List<WorkZuoyeQestionListBean> zuoyeQestionList = mWorkListBean.getZuoye().getZuoyeQestionList();
        if (zuoyeQestionList.size() > 0) {
            mPresenter.editWork(zuoyeQestionList.get(0).getId(), mEndTime);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 停止录音同时要停止播放语音
        AudioRecordManager.getInstance(ApplicationEnum.instance.getApplication()).setAudioRecordListener(null);
        AudioPlayManager.getInstance().stopPlay();
    }
}

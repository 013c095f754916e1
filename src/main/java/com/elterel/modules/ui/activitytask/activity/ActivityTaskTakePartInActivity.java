/*
 * Lets a user submit a reply to an activity or task. The reply carries text plus up to nine
 * images, one video or one voice recording, depending on the media_type extra. Setup reads the
 * launch extras, then builds the views, title, mode-specific controls, selection grid and video
 * popup, in that order. Submitting validates the input, then either publishes text directly or
 * asks the presenter to upload files. The presenter answers through uploadFileSuccess, which
 * publishes with the returned file name, and onPublishSucess closes the screen with RESULT_OK.
 */
package com.elterel.modules.ui.activitytask.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.elterel.modules.R;
import com.elterel.modules.base.BaseActivity;
import com.elterel.modules.base.RxPresenter;
import com.elterel.modules.base.contract.activitytask.ActivityTaskTakePartInContract;
import com.elterel.modules.component.ApplicationEnum;
import com.elterel.modules.component.decoration.GridSpacingItemDecoration;
import com.elterel.modules.model.bean.ActivityTaskListBean;
import com.elterel.modules.model.bean.ActivityTaskReplyListBean;
import com.elterel.modules.presenter.activitytask.ActivityTaskTakePartInPresenter;
import com.elterel.modules.ui.publics.activity.VideoPlayActivity;
import com.elterel.modules.ui.publics.adapter.FileSelectedAdapter;
import com.elterel.modules.util.DateUtil;
import com.elterel.modules.util.DensityUtil;
import com.elterel.modules.util.MyUtil;
import com.elterel.modules.util.PermissionUtil;
import com.elterel.modules.util.ScreenUtils;
import com.elterel.modules.util.StringUtils;
import com.elterel.modules.util.ToastUtil;
import com.elterel.modules.util.audio.AudioPlayManager;
import com.elterel.modules.util.audio.AudioRecordManager;
import com.elterel.modules.util.audio.IAudioRecordListener;
import com.elterel.modules.widget.ppw.BottomVideoPopup;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.GlideEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;

public class ActivityTaskTakePartInActivity extends BaseActivity<ActivityTaskTakePartInPresenter> implements ActivityTaskTakePartInContract.View, View.OnClickListener {

    private EditText mIdEdtContent;
    private ImageView mIdImageviewVoice;
    private TextView mIdTextviewDuration;
    private RecyclerView mIdRvListSelected;
    private Button mIdBtnSubmit;
    private Button mIdBtnRecord;

    private List<LocalMedia> selectList = new ArrayList<>();
    private ActivityTaskListBean.ResultBean mDetailsBean;
    private FileSelectedAdapter mFileSelectedAdapter;
    private BottomVideoPopup mVideoPop;
    private String mModuleType, mUserid, mType, mUserName;
    private RelativeLayout mIdLLayoutVoice;
    private RelativeLayout mIdRLayoutRoot;
    /**
     * Screen type: 1 is images, 2 is video and 3 is voice. It decides which controls show, the
     * selection limit, what validation requires and which type code is published.
     */
    private int mMediaType;
    /**
     * Set only by a recording that finished with a non-empty path. An empty mAudioUrl blocks an
     * audio submit, and mAudioDuration is sent as a decimal string.
     */
    private String mAudioUrl, mAudioDuration;
    /**
     * Non-null while the recording popup is up; tip-view callbacks and onDestroy use it as the
     * sign that a recording is in progress.
     */
    private PopupWindow mRecordWindow;

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_activity_task_take_part_in;
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initEventAndData() {
        // Stops any voice already playing through the shared player before this screen is set up.
        AudioPlayManager.getInstance().stopPlay();
        Intent intent = getIntent();
        mModuleType = intent.getStringExtra("activity_task_module_type");
        mDetailsBean = intent.getParcelableExtra("classactivity_curinformbean");
        mUserid = intent.getStringExtra("classactivity_uerid");
        mType = intent.getStringExtra("classactivity_types");
        mUserName = intent.getStringExtra("classactivity_name");
        mMediaType = intent.getIntExtra("media_type", 1);
        // initView must run first, because every later step reads the views it looks up.
        initView();
        setTitleBar();
        initMode();
        initSelectedRvList();
        initPopWin();
    }

    private void initView() {
        mIdRLayoutRoot = (RelativeLayout) findViewById(R.id.id_rLayout_root);
        mIdTitlebar = (BGATitleBar) findViewById(R.id.id_titlebar);
        mIdEdtContent = (EditText) findViewById(R.id.id_edt_content);
        mIdLLayoutVoice = (RelativeLayout) findViewById(R.id.id_lLayout_voice);
        mIdImageviewVoice = (ImageView) findViewById(R.id.id_imageview_voice);
        mIdTextviewDuration = (TextView) findViewById(R.id.id_textview_duration);
        mIdBtnRecord = (Button) findViewById(R.id.id_btn_record);
        mIdBtnSubmit = (Button) findViewById(R.id.id_btn_submit);
        mIdRvListSelected = (RecyclerView) findViewById(R.id.id_rv_list_selected);

        // Module type "1" gives the activity title; any other value, including a missing extra,
        // gives the task title.
        if ("1".equals(mModuleType)) {
            mIdTitlebar.setTitleText("参与活动");
        } else {
            mIdTitlebar.setTitleText("参与任务");
        }
        mIdBtnSubmit.setOnClickListener(this);

    }

    private void initPopWin() {
        if (mVideoPop == null) {
            // Built only once, and the same popup is shown again for each later video pick.
            mVideoPop = (BottomVideoPopup) new BottomVideoPopup(mActivity).createPopup();
            mVideoPop.setOnItemClickListener(new BottomVideoPopup.onItemClickListener() {
                @Override
                public void onRecordClick() {
                    MyUtil.recordVideo(mActivity);
                }

                @Override
                @SuppressLint("SourceLockedOrientationActivity")
                public void onSelectClick() {
                    // Gallery pick of a single video of at most 31 seconds, with the in-gallery
                    // camera off; the result comes back to onActivityResult under CHOOSE_REQUEST.
                    PictureSelector.create(mActivity)
                            .openGallery(PictureMimeType.ofVideo())
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                            .maxSelectNum(1)
                            .isCamera(false)
                            .videoMaxSecond(31)
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                }
            });
        }
    }

    @SuppressLint("CheckResult")
    private void initMode() {
        // Types 1 and 2 show the file grid. Type 3 shows the record button and keeps the playback
        // row INVISIBLE, so it holds its space until a recording exists. Any other value leaves
        // the layout's own visibility.
        if (mMediaType == 1 || mMediaType == 2) {
            mIdRvListSelected.setVisibility(View.VISIBLE);
            mIdBtnRecord.setVisibility(View.GONE);
            mIdLLayoutVoice.setVisibility(View.GONE);
        } else if (mMediaType == 3) {
            mIdRvListSelected.setVisibility(View.GONE);
            mIdBtnRecord.setVisibility(View.VISIBLE);
            mIdLLayoutVoice.setVisibility(View.INVISIBLE);

            RxPermissions rxPermissions = new RxPermissions(mActivity);
            // The record and playback listeners are wired only when every requested permission is
            // granted; if any is denied, both controls stay without listeners.
            rxPermissions.request(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WAKE_LOCK, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(granted -> {
                if (granted) {
                    //申请成功
                    initRecord();
                    mIdLLayoutVoice.setOnClickListener(this);
                }
            });
        }
    }

    private void initSelectedRvList() {
        mFileSelectedAdapter = new FileSelectedAdapter(selectList);
        // Type 1 allows nine files; video, and any other type, allows one.
        mFileSelectedAdapter.setSelectMax(mMediaType == 1 ? 9 : 1);
        mFileSelectedAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores taps while nothing is selected.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    // Mime kind 2 stops voice playback and plays the file in VideoPlayActivity.
                    // Every other kind opens the image preview at the tapped position over the
                    // whole list.
                    int mimeType = PictureMimeType.getMimeType(media.getMimeType());
                    switch (mimeType) {
                        case 2:
                            AudioPlayManager.getInstance().stopPlay();
                            VideoPlayActivity.actionStart(mActivity, MyUtil.getLocalMediaPath(media));
                            break;
                        default:
                            PictureSelector.create(mActivity).themeStyle(R.style.picture_default_style).loadImageEngine(GlideEngine.createGlideEngine()).openExternalPreview(position, selectList);
                            break;
                    }
                }
            }
        });
        mFileSelectedAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            @SuppressLint("SourceLockedOrientationActivity")
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the fiv child starts picking. Type 1 reopens the image gallery with the
                // current selection preloaded, so the result replaces the whole list. Other types
                // show the record-or-select video popup.
                if (view.getId() == R.id.fiv) {
                    if (mMediaType == 1) {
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
                    } else {
                        mVideoPop.showAtLocation(mIdTitlebar, Gravity.BOTTOM, 0, 0);
                    }
                }
            }
        });
        // Three-column grid with 3dp gaps; nested scrolling is off so the grid moves with its
        // parent.
        mIdRvListSelected.setLayoutManager(new GridLayoutManager(this, 3));
        mIdRvListSelected.setNestedScrollingEnabled(false);
        mIdRvListSelected.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dip2px(mActivity, 3), DensityUtil.dip2px(mActivity, 3), false));
        mIdRvListSelected.setAdapter(mFileSelectedAdapter);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initRecord() {

        mIdBtnRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The 300-second cap is set again before every start on the shared recorder
                // instance.
                AudioRecordManager.getInstance(ApplicationEnum.instance.getApplication()).setMaxVoiceDuration(300);
                // Permissions can be revoked after the first grant, so each press checks them
                // again.
                if (PermissionUtil.hasRecordPermission()) {
                    AudioRecordManager.getInstance(ApplicationEnum.instance.getApplication()).startRecord();
                } else {
                    Toast.makeText(mActivity, "请检查相录音权限~", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Every recorder callback comes to this listener, which is registered on the shared
        // instance and cleared in onDestroy.
        AudioRecordManager.getInstance(ApplicationEnum.instance.getApplication()).setAudioRecordListener(new IAudioRecordListener() {
            private ImageView mStateIV;
            private TextView mTimerTV;

            @Override
            public void onStartRecord() {

            }

            @Override
            public void initTipView() {
                // Builds a full-screen popup (-1 is MATCH_PARENT) over the root layout and hides
                // the record button until destroyTipView shows it again. Cancel discards the take;
                // save stops and then destroys the recorder.
                View view = View.inflate(mActivity, R.layout.leu_ppwp_audio_wi_vo2, null);
                mStateIV = (ImageView) view.findViewById(R.id.rc_audio_state_image);
                mTimerTV = (TextView) view.findViewById(R.id.rc_audio_timer);
                mRecordWindow = new PopupWindow(view, -1, -1);
                mRecordWindow.showAtLocation(mIdRLayoutRoot, Gravity.CENTER, 0, 0);
                mRecordWindow.setFocusable(true);
                mRecordWindow.setOutsideTouchable(false);
                mRecordWindow.setTouchable(false);
                mIdBtnRecord.setVisibility(View.GONE);
                view.findViewById(R.id.canecl_rec_btn).setOnClickListener(v -> AudioRecordManager.getInstance(ApplicationEnum.instance.getApplication()).cancelRecord());

                view.findViewById(R.id.save_rec_btn).setOnClickListener(v -> {
                    AudioRecordManager.getInstance(ApplicationEnum.instance.getApplication()).stopRecord();
                    AudioRecordManager.getInstance(ApplicationEnum.instance.getApplication()).destroyRecord();
                });
            }


            @Override
            public void setTimeoutTipView(int counter) {

            }

            @Override
            public void setRecordingTipView() {
                // mStateIV exists only while the popup is up, so each tip update is skipped
                // otherwise.
                if (mRecordWindow != null) {
                    mStateIV.setImageResource(R.mipmap.leu_ic_volume_1);
                }
            }

            @Override
            public void setAudioShortTipView() {
                if (mRecordWindow != null) {
                    mStateIV.setImageResource(R.mipmap.leu_ic_volume_wraning);
                }
            }

            @Override
            public void setCancelTipView() {
                if (mRecordWindow != null) {
                    mStateIV.setImageResource(R.mipmap.leu_ic_volume_cancel);
                }
            }

            @Override
            public void destroyTipView() {
                // Drops the popup and its views so later tip calls are skipped, and brings the
                // record button back.
                if (mRecordWindow != null) {
                    mRecordWindow.dismiss();
                    mRecordWindow = null;
                    mStateIV = null;
                    mTimerTV = null;
                    mIdBtnRecord.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAudioDBChanged(int db) {
                // Five db units per step: db 0 to 4 shows volume_1; db 12 gives levelBase 2 and
                // volume_3; db 35 or more falls to volume_8.
                int levelBase = db / 5;
                if (levelBase == 0) {
                    mStateIV.setImageResource(R.mipmap.leu_ic_volume_1);
                } else if (levelBase == 1) {
                    mStateIV.setImageResource(R.mipmap.leu_ic_volume_2);
                } else if (levelBase == 2) {
                    mStateIV.setImageResource(R.mipmap.leu_ic_volume_3);
                } else if (levelBase == 3) {
                    mStateIV.setImageResource(R.mipmap.leu_ic_volume_4);
                } else if (levelBase == 4) {
                    mStateIV.setImageResource(R.mipmap.leu_ic_volume_5);
                } else if (levelBase == 5) {
                    mStateIV.setImageResource(R.mipmap.leu_ic_volume_6);
                } else if (levelBase == 6) {
                    mStateIV.setImageResource(R.mipmap.leu_ic_volume_7);
                } else {
                    mStateIV.setImageResource(R.mipmap.leu_ic_volume_8);
                }

            }

            @Override
            public void onProgress(int currentTime, int maxRecordTime) {
                // Minutes and seconds of both values; for example, currentTime 75 and
                // maxRecordTime 300 give 01:15 / 05:00.
                mTimerTV.setText(String.format("%02d:%02d / %02d:%02d", currentTime / 60, currentTime % 60, maxRecordTime / 60, maxRecordTime % 60));
            }

            @Override
            public void onFinish(Uri audioPath, int duration) {
                // An empty path is ignored and any earlier recording is kept. A new path replaces
                // mAudioUrl and reveals the playback row.
                if (!StringUtils.isEmpty(audioPath.getPath())) {
                    ToastUtil.show("录制成功");
                    mAudioUrl = audioPath.getPath();
                    Log.d("ActivityTaskTakePartInA", mAudioUrl);
                    mAudioDuration = String.valueOf(duration);
                    mIdTextviewDuration.setText(DateUtil.formatSecond2Time(duration));
                    mIdLLayoutVoice.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void setVoiceLength(RelativeLayout rLayout, int duration) {
        int screenWidth = ScreenUtils.getScreenWidth(mActivity);
        // Usable width is the screen minus 150dp, and the duration is capped at 120. For example,
        // 500px usable and 60 seconds give 250px. Then 100dp is added, so a zero duration still
        // keeps a minimum width.
        int maxWidth = screenWidth - DensityUtil.dip2px(mActivity, 50) - DensityUtil.dip2px(mActivity, 100);

        int value;
        if (duration > 120) {
            value = maxWidth * 120 / 120;
        } else {
            value = maxWidth * duration / 120;
        }
        value += DensityUtil.dip2px(mActivity, 100);
        rLayout.getLayoutParams().width = value;
    }

    private void publish() {
        // The text is trimmed, so whitespace alone counts as empty.
        String content = String.valueOf(mIdEdtContent.getText()).trim();

        // Type 1 needs text or at least one file, type 2 a video and type 3 a recording; each
        // failed check shows a hint and sends nothing.
        if (mMediaType == 1 && StringUtils.isEmpty(content) && selectList.size() == 0) {
            ToastUtil.show(getString(R.string.leu_hint_publish));
            return;
        } else if (mMediaType == 2 && selectList.size() == 0) {
            ToastUtil.show(getString(R.string.leu_hint_publish_video));
            return;
        } else if (mMediaType == 3 && TextUtils.isEmpty(mAudioUrl)) {
            ToastUtil.show(getString(R.string.leu_hint_publish_audio));
            return;
        }
        // The dialog is dismissed in onPublishSucess.
        showProgressDialog((RxPresenter) mPresenter);
        if (mMediaType == 1) {
            // A text-only image reply skips the upload and publishes with an empty file name. Any
            // files go through uploadFile first and are published later from uploadFileSuccess.
            if (selectList.size() == 0) {
                mPresenter.publish(String.valueOf(mDetailsBean.getSerID()), mUserid, mUserName, mDetailsBean.getUserID(),
                        content, mDetailsBean.getClassID(), mDetailsBean.getSchSerID(), "", "1", mType, "", mModuleType);
            } else {
                mPresenter.uploadFile(selectList);
            }
        } else if (mMediaType == 2) {
            mPresenter.uploadFile(selectList);
        } else if (mMediaType == 3) {
            // The recording is wrapped as one audio LocalMedia so it takes the same upload path as
            // picked files.
            List<LocalMedia> list = new ArrayList<>();
            list.add(MyUtil.createLocalMedia(mActivity, mAudioUrl, PictureMimeType.ofAudio()));
            mPresenter.uploadFile(list);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A gallery pick replaces selectList with the returned list and hands that list to the
        // adapter, so taps and the grid read the same data.
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            List<LocalMedia> local = PictureSelector.obtainMultipleResult(data);
            selectList = local;
            mFileSelectedAdapter.setNewData(selectList);
        } else if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                String fileName = data.getStringExtra("path");
                selectList = new ArrayList<>();
                selectList.add(MyUtil.createLocalMedia(mActivity, fileName, PictureMimeType.ofVideo()));
                mFileSelectedAdapter.setNewData(selectList);
            } else if (resultCode == 103) {
                ToastUtil.show("请检查相机权限~");
            }
        }

    }

    @Override
    public void onPublishSucess(List<ActivityTaskReplyListBean.ResultBean> list) {
        dismissProgressDialog();
        // An empty Intent with RESULT_OK tells the caller that a reply was published.
        setResult(RESULT_OK, new Intent());
        onBackPressed();
    }

    @Override
    public void uploadFileSuccess(String fileName) {
        String content = String.valueOf(mIdEdtContent.getText()).trim();
        // Maps the screen type to the sent type code: images send 1, video sends 3, and audio
        // sends 2 along with mAudioDuration.
        if (mMediaType == 1) {
            mPresenter.publish(String.valueOf(mDetailsBean.getSerID()), mUserid, mUserName, mDetailsBean.getUserID(),
                    content, mDetailsBean.getClassID(), mDetailsBean.getSchSerID(), fileName, "1", mType, "", mModuleType);  //1图片，2音频，3视频
        } else if (mMediaType == 2) {
            mPresenter.publish(String.valueOf(mDetailsBean.getSerID()), mUserid, mUserName, mDetailsBean.getUserID(),
                    content, mDetailsBean.getClassID(), mDetailsBean.getSchSerID(), fileName, "3", mType, "", mModuleType);  //1图片，2音频，3视频
        } else if (mMediaType == 3) {
            mPresenter.publish(String.valueOf(mDetailsBean.getSerID()), mUserid, mUserName, mDetailsBean.getUserID(),
                    content, mDetailsBean.getClassID(), mDetailsBean.getSchSerID(), fileName, "2", mType, mAudioDuration, mModuleType);  //1图片，2音频，3视频
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The voice row gets this listener only after the permissions are granted in initMode; the
        // submit button is wired in initView.
        if (id == R.id.id_lLayout_voice) {
            MyUtil.startPlayVoiceWithAnim(mActivity, mAudioUrl, mIdImageviewVoice);
        } else if (id == R.id.id_btn_submit) {
            publish();
        }
    }

    @Override
    protected void onDestroy() {
        // A recording still running when the screen closes is cancelled, and its popup dismissed.
        if (mRecordWindow != null) {
            AudioRecordManager.getInstance(ApplicationEnum.instance.getApplication()).cancelRecord();
            AudioRecordManager.getInstance(ApplicationEnum.instance.getApplication()).destroyRecord();
            if (mRecordWindow != null) {
                mRecordWindow.dismiss();
                mRecordWindow = null;
            }
        }
        super.onDestroy();
        // Cleared after super.onDestroy so the shared recorder no longer calls into this closed
        // screen, and then any voice playback is stopped.
        AudioRecordManager.getInstance(ApplicationEnum.instance.getApplication()).setAudioRecordListener(null);
        AudioPlayManager.getInstance().stopPlay();
    }
}

/*
 * Runs a chat-style message thread with one sender: a list anchored to the bottom, plus sending of
 * text, voice, images and video. refresh loads the newest page. Scrolling near the top requests
 * older pages, which showContent puts above the current list until a page comes back shorter than
 * pageSize. Every send goes through mPresenter.publish with a type code, and media sends open a
 * progress dialog whose dismissal cancels the presenter's upload. Voice recording is driven by
 * touches on the hold-to-talk label, and the record manager reports back through
 * iAudioRecordListener, which also draws the recording popup.
 */
package com.elterel.modules.ui.leavemessage.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.elterel.modules.R;
import com.elterel.modules.base.BaseFragment;
import com.elterel.modules.base.contract.leavemessage.MessageContract;
import com.elterel.modules.component.ApplicationEnum;
import com.elterel.modules.model.bean.LeaveMessageBean;
import com.elterel.modules.presenter.leavemessage.MessagePresenter;
import com.elterel.modules.ui.leavemessage.adapter.MessageAdapter;
import com.elterel.modules.ui.publics.activity.CameraActivity;
import com.elterel.modules.util.InputMethodUtils;
import com.elterel.modules.util.MyUtil;
import com.elterel.modules.util.PermissionUtil;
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

/**
 * Description: 留言消息
 */
public class MessageFragment extends BaseFragment<MessagePresenter> implements MessageContract.View, View.OnClickListener {
    private RecyclerView mIdRvList;
    private View mIdViewDivider;
    private EditText mIdEdtInput;
    private TextView mIdTxtAudio;
    private ImageView mIdImgAudio;
    private ImageView mIdImgPic;
    private ImageView mIdImgVideo;
    /** RecyclerView Adapter */
    private MessageAdapter mMainAdapter;
    private BottomVideoPopup mVideoPop;
    private LinearLayout mIdLLayoutRoot;

    /**
     * The sender id is stored under "senderId", and initEventAndData reads it back to make the
     * first refresh.
     */
    public static MessageFragment newInstance(int senderId) {
        Bundle args = new Bundle();
        args.putInt("senderId",senderId);
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.leu_fragment_message;
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initEventAndData() {
        // Order matters: initRvList must create mMainAdapter before refresh uses it, and onClick
        // uses mVideoPop with no null check, so initPopWin has to run first.
        initView();
        initRvList();
        initAudio();
        initPopWin();

        Bundle bundle = getArguments();
        if (bundle!=null){
            refresh(bundle.getInt("senderId"));
        }
    }

    private void initView() {
        mIdRvList = mView.findViewById(R.id.id_rv_list);
        mIdViewDivider = mView.findViewById(R.id.id_view_divider);
        mIdEdtInput = mView.findViewById(R.id.id_edt_input);
        mIdTxtAudio = mView.findViewById(R.id.id_txt_audio);
        mIdImgAudio = mView.findViewById(R.id.id_img_audio);
        mIdImgPic = mView.findViewById(R.id.id_img_pic);
        mIdImgVideo = mView.findViewById(R.id.id_img_video);
        mIdLLayoutRoot = mView.findViewById(R.id.id_lLayout_root);

        mIdImgAudio.setOnClickListener(this);
        mIdImgPic.setOnClickListener(this);
        mIdImgVideo.setOnClickListener(this);

        mIdEdtInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's send action is consumed; returning false for other actions
                // leaves them to default handling.
                if(actionId == EditorInfo.IME_ACTION_SEND) {
                    String content = mIdEdtInput.getText().toString().trim();
                    if (!TextUtils.isEmpty(content)) {
                        // The field is cleared before publishing so the same text is not sent
                        // twice; empty or whitespace-only input shows a toast instead.
                        mIdEdtInput.setText("");
                        // A text message carries no file list, type "0", the trimmed text and an
                        // empty duration.
                        mPresenter.publish(null,"0",content,"");
                        InputMethodUtils.closeSoftKeyboard(mIdEdtInput);
                    }else {
                        ToastUtil.show("内容不能为空");
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private void initPopWin() {
        // The popup is built once and reused; the guard keeps a second call from replacing it and
        // its listener.
        if (mVideoPop == null) {
            mVideoPop = (BottomVideoPopup) new BottomVideoPopup(mActivity).createPopup();
            mVideoPop.setOnItemClickListener(new BottomVideoPopup.onItemClickListener() {
                @SuppressLint("CheckResult")
                @Override
                public void onRecordClick() {
                    // Recording needs all three permissions; if any is refused, nothing happens.
                    new RxPermissions(mActivity)
                            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.RECORD_AUDIO,
                                    Manifest.permission.CAMERA)
                            .subscribe(b -> {
                                if (b) {
                                    // Request code 100 is matched in onActivityResult, which reads
                                    // the recorded file from the "path" extra.
                                    startActivityForResult(new Intent(mActivity, CameraActivity.class), 100);
                                }
                            });
                }

                @Override
                public void onSelectClick() {
                    // Picks at most one video, limited by videoMaxSecond(31), with the camera
                    // entry hidden. The result returns under PictureConfig.CHOOSE_REQUEST, the
                    // same code as the image picker, so onActivityResult tells the two apart by
                    // mime type.
                    PictureSelector.create(MessageFragment.this)
                            .openGallery(PictureMimeType.ofVideo())
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                            .maxSelectNum(1)// 最大选择数量
                            .isCamera(false)
                            .videoMaxSecond(31)
                            .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
                }
            });
        }
    }

    private void initRvList() {
        // The adapter gets the presenter, so list items can call it directly.
        mMainAdapter = new MessageAdapter(mPresenter);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        // Stacking from the end keeps the newest messages at the bottom and the list filling
        // upward, as in a chat.
        manager.setStackFromEnd(true);
        mIdRvList.setLayoutManager(manager);
        mIdRvList.setHasFixedSize(true);
        mIdRvList.setItemAnimator(new DefaultItemAnimator());
        mMainAdapter.setStartUpFetchPosition(2);
        mMainAdapter.setUpFetchListener(new BaseQuickAdapter.UpFetchListener() {
            @Override
            public void onUpFetch() {
                // Setting the fetching flag first stops the adapter from firing another up-fetch
                // while this page loads; showContent or stateError clears it.
                mMainAdapter.setUpFetching(true);
                // false asks for an older page to prepend rather than a refresh, and -1 is passed
                // in place of the sender id that refresh sends.
                mPresenter.getListData(false,-1);
            }
        });
        mIdRvList.setAdapter(mMainAdapter);
    }

    @SuppressLint({"ClickableViewAccessibility", "CheckResult"})
    private void initAudio() {
        // The hold-to-talk touch handler is installed only once all four permissions are granted;
        // otherwise touching the label does nothing.
        new RxPermissions(mActivity)
                .request(Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.WAKE_LOCK,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(b -> {
                    if(b) {
                        // Sets the maximum voice duration to 120 on the shared record manager
                        // before any recording can start.
                        AudioRecordManager.getInstance(ApplicationEnum.instance.getApplication()).setMaxVoiceDuration(120);

                        mIdTxtAudio.setOnTouchListener(new View.OnTouchListener(){
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                int action = event.getAction();
                                if(action == MotionEvent.ACTION_DOWN) {
                                    // Permission is checked again at touch time, because it can be
                                    // revoked after the grant above.
                                    if(PermissionUtil.hasRecordPermission()){
                                        AudioRecordManager.getInstance(ApplicationEnum.instance.getApplication()).startRecord();
                                    }
                                    else{
                                        Toast.makeText(mActivity, "请检查相录音权限~", Toast.LENGTH_SHORT).show();
                                    }
                                } else if(action == MotionEvent.ACTION_MOVE) {
                                    // Moving in and out of the area MyUtil.isCancelled tests
                                    // switches between cancel and continue, so the user can cancel
                                    // by sliding away without lifting the finger.
                                    if(MyUtil.isCancelled(v, event)) {
                                        AudioRecordManager.getInstance(ApplicationEnum.instance.getApplication()).willCancelRecord();
                                    } else {
                                        AudioRecordManager.getInstance(ApplicationEnum.instance.getApplication()).continueRecord();
                                    }
                                } else if(action == MotionEvent.ACTION_UP) {
                                    // UP and CANCEL both stop and then destroy the recording, so a
                                    // gesture the system interrupts ends the same way as lifting
                                    // the finger.
                                    AudioRecordManager.getInstance(ApplicationEnum.instance.getApplication()).stopRecord();
                                    AudioRecordManager.getInstance(ApplicationEnum.instance.getApplication()).destroyRecord();
                                } else if(action == MotionEvent.ACTION_CANCEL) {
                                    AudioRecordManager.getInstance(ApplicationEnum.instance.getApplication()).stopRecord();
                                    AudioRecordManager.getInstance(ApplicationEnum.instance.getApplication()).destroyRecord();
                                }
                                // Returning true consumes the gesture, so the later MOVE and UP
                                // events keep arriving at this handler.
                                return true;
                            }
                        });
                        //设置该界面的监听器
                        AudioRecordManager.getInstance(ApplicationEnum.instance.getApplication()).setAudioRecordListener(iAudioRecordListener);
                    }
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.id_img_audio) {
            // Toggles between typing and hold-to-talk, so exactly one of the two is visible after
            // each tap.
            if (mIdEdtInput.getVisibility() == View.VISIBLE) {
                mIdEdtInput.setVisibility(View.GONE);
                mIdTxtAudio.setVisibility(View.VISIBLE);
            } else {
                mIdEdtInput.setVisibility(View.VISIBLE);
                mIdTxtAudio.setVisibility(View.GONE);
            }
        } else if (id == R.id.id_img_pic) {
            // Up to nine compressed images, GIFs excluded, with an option to send originals; the
            // result returns under CHOOSE_REQUEST.
            PictureSelector.create(MessageFragment.this)
                    .openGallery(PictureMimeType.ofImage())
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    .isOriginalImageControl(true)// 是否可以原图
                    .maxSelectNum(9)// 最大图片选择数量
                    .compress(true)
                    .isGif(false)
                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
        } else if (id == R.id.id_img_video) {
            mVideoPop.showAtLocation(mIdLLayoutRoot, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * 获取消息列表数据
     */
    @Override
    public void refresh(int senderId) {
        // Turns up-fetch back on, since showContent may have turned it off after a short page. The
        // fetching flag blocks older-page requests until the first page arrives.
        mMainAdapter.setUpFetchEnable(true);
        mMainAdapter.setUpFetching(true);
        // true marks a refresh, so showContent replaces the list instead of prepending to it.
        mPresenter.getListData(true,senderId);
    }

    @Override
    public void updateLeaveMsgStatusSuccess(int position) {
        // position indexes the data list, but notifyItemChanged needs the adapter position, which
        // counts header rows too: with one header, data index 3 is adapter row 4.
        mMainAdapter.getData().get(position).setStatus(1);
        mMainAdapter.notifyItemChanged(position+mMainAdapter.getHeaderLayoutCount());
    }

    /**
     * 显示网络请求返回结果
     * @param result 返回结果
     */
    @Override
    public void showContent(boolean isRefresh,List<LeaveMessageBean> result,int pageSize) {
        // New list contents stop any playing voice message, since the item being played may move
        // or disappear.
        AudioPlayManager.getInstance().stopPlay();
        dismissProgressDialog();
        // A null result counts as zero items, which also turns up-fetch off below.
        int count = result==null?0:result.size();

        if (isRefresh){
            mMainAdapter.setNewData(result);
            // After a refresh, the list jumps to the last, newest message.
            mIdRvList.scrollToPosition(mMainAdapter.getData().size()-1);
        }else {
            if (count > 0) {
                // Older pages are inserted at index 0, above the existing messages; an empty page
                // adds nothing.
                mMainAdapter.addData(0,result);
            }
        }
        mMainAdapter.setUpFetching(false);
        // A short page means no older messages remain. With pageSize 20, a page of 12 turns
        // up-fetch off until the next refresh.
        if (count < pageSize) {
            mMainAdapter.setUpFetchEnable(false);
        }
    }

    @Override
    public void stateError(int errCode) {
        dismissProgressDialog();
        // Clearing the flag lets the next scroll to the top retry the failed page.
        mMainAdapter.setUpFetching(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 图片/视频选择结果回调
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == Activity.RESULT_OK){
            showProgressDialog();
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // The first item's mime type decides the code for the whole batch: 2 sends type "3",
            // the same code as a camera recording, and anything else sends "2".
            int mediaType = PictureMimeType.getMimeType(selectList.get(0).getMimeType());
            ArrayList<String> images = new ArrayList<>();
            for (LocalMedia image : selectList) {
                images.add(MyUtil.getLocalMediaPath(image));
            }
            mPresenter.publish(images,mediaType==2?"3":"2","","");
        }else if (requestCode == 100){
            if (resultCode == Activity.RESULT_OK) {
                showProgressDialog();
                String path = data.getStringExtra("path");
                ArrayList<String> images = new ArrayList<>();
                images.add(path);
                mPresenter.publish(images,"3","","");
            } else if (resultCode == 103) {
                ToastUtil.show("请检查相机权限~");
            }
        }
    }

    protected void showProgressDialog() {
        // The dialog cannot be closed by tapping outside it. Any dismissal unsubscribes the
        // presenter and cancels its upload, so closing the dialog also ends the send in progress.
        mProgressDialog = new MaterialDialog.Builder(mContext)
                .content(R.string.leu_dialog_progress)
                .progress(true, 0)
                .progressIndeterminateStyle(false)
                .canceledOnTouchOutside(false)
                .dismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        mPresenter.unSubscribe();
                        mPresenter.cancelUploadHttp();
                    }
                })
                .show();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding the fragment stops playback, so audio does not go on behind another screen.
        if(hidden) {
            AudioPlayManager.getInstance().stopPlay();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here keeps the shared record manager from calling back into a destroyed
        // fragment.
        AudioRecordManager.getInstance(ApplicationEnum.instance.getApplication()).setAudioRecordListener(null);
        AudioPlayManager.getInstance().stopPlay();
    }

    /**
     * Callbacks from the record manager. The popup views live from initTipView until
     * destroyTipView nulls them, and the tip setters check mRecordWindow, so they do nothing once
     * the popup is gone.
     */
    IAudioRecordListener iAudioRecordListener = new IAudioRecordListener() {
        private PopupWindow mRecordWindow;
        private ImageView mStateIV;
        private TextView mStateTV;
        private TextView mTimerTV;

        @Override
        public void initTipView() {
            View view = View.inflate(mActivity, R.layout.leu_ppwp_audio_wi_vo, null);
            mStateIV = view.findViewById(R.id.rc_audio_state_image);
            mStateTV = view.findViewById(R.id.rc_audio_state_text);
            mTimerTV = view.findViewById(R.id.rc_audio_timer);
            // -1 is MATCH_PARENT for both sizes, so the overlay covers the screen;
            // setTouchable(false) makes the popup ignore touches.
            mRecordWindow = new PopupWindow(view, -1, -1);
            mRecordWindow.showAtLocation(mIdLLayoutRoot, Gravity.CENTER, 0, 0);
            mRecordWindow.setFocusable(true);
            mRecordWindow.setOutsideTouchable(false);
            mRecordWindow.setTouchable(false);
        }

        @Override
        public void setTimeoutTipView(int counter) {
            if(mRecordWindow != null) {
                mStateIV.setVisibility(View.GONE);
                mStateTV.setVisibility(View.VISIBLE);
                mStateTV.setText(R.string.leu_voice_rec);
                mStateTV.setBackgroundResource(R.drawable.leu_bg_voice_popup);
                // The counter from the record manager is shown as plain text in the timer view,
                // which only this state makes visible.
                mTimerTV.setText(String.format("%s", counter));
                mTimerTV.setVisibility(View.VISIBLE);
                mIdTxtAudio.setText("松开结束");
            }
        }

        @Override
        public void setRecordingTipView() {
            if(mRecordWindow != null) {
                mStateIV.setVisibility(View.VISIBLE);
                mStateIV.setImageResource(R.mipmap.leu_ic_volume_1);
                mStateTV.setVisibility(View.VISIBLE);
                mStateTV.setText(R.string.leu_voice_rec);
                mStateTV.setBackgroundResource(R.drawable.leu_bg_voice_popup);
                mTimerTV.setVisibility(View.GONE);
                mIdTxtAudio.setText("松开结束");
            }
        }

        @Override
        public void setAudioShortTipView() {
            if(mRecordWindow != null) {
                mStateIV.setImageResource(R.mipmap.leu_ic_volume_wraning);
                mStateTV.setText(R.string.leu_voice_short);
            }
        }

        @Override
        public void setCancelTipView() {
            if(mRecordWindow != null) {
                mTimerTV.setVisibility(View.GONE);
                mStateIV.setVisibility(View.VISIBLE);
                mStateIV.setImageResource(R.mipmap.leu_ic_volume_cancel);
                mStateTV.setVisibility(View.VISIBLE);
                mStateTV.setText(R.string.leu_voice_cancel);
                mStateTV.setBackgroundResource(R.drawable.leu_shape_corners_record_hint);
                mIdTxtAudio.setText(R.string.leu_voice_cancel);
            }
        }

        @Override
        public void destroyTipView() {
            if(mRecordWindow != null) {
                mRecordWindow.dismiss();
                mRecordWindow = null;
                mStateIV = null;
                mStateTV = null;
                mTimerTV = null;
                // The label is reset to its idle text only when a popup was actually showing.
                mIdTxtAudio.setText("按住说话");
            }
        }

        @Override
        public void onStartRecord() {
            mIdTxtAudio.setText("松开结束");
        }

        @Override
        public void onFinish(Uri audioPath, int duration) {
            // Only a non-empty path is sent: type "1", no text, and the duration as a string.
            String path = audioPath.getPath();
            if (!TextUtils.isEmpty(path)) {
                showProgressDialog();
                List<String> list = new ArrayList<>();
                list.add(path);
                mPresenter.publish(list,"1","",String.valueOf(duration));
            }
        }

        @Override
        public void onAudioDBChanged(int db) {
            // Volume is split into steps of 5: db 0 to 4 shows level 1, and db 12 gives div 2 and
            // level 3. db 35 and above reaches the last branch, level 8.
            int div = db / 5;
            if(div == 0) {
                mStateIV.setImageResource(R.mipmap.leu_ic_volume_1);
            } else if(div == 1) {
                mStateIV.setImageResource(R.mipmap.leu_ic_volume_2);
            } else if(div == 2) {
                mStateIV.setImageResource(R.mipmap.leu_ic_volume_3);
            } else if(div == 3) {
                mStateIV.setImageResource(R.mipmap.leu_ic_volume_4);
            } else if(div == 4) {
                mStateIV.setImageResource(R.mipmap.leu_ic_volume_5);
            } else if(div == 5) {
                mStateIV.setImageResource(R.mipmap.leu_ic_volume_6);
            } else if(div == 6) {
                mStateIV.setImageResource(R.mipmap.leu_ic_volume_7);
            } else {
                mStateIV.setImageResource(R.mipmap.leu_ic_volume_8);
            }
        }

        @Override
        public void onProgress(int progress, int duration) {

        }
    };
}

/*
 * Bottom sheet that records audio through the shared AudioRecordManager singleton and reports the
 * finished file path. Tapping the record image starts recording, and tapping the recording image
 * stops and destroys it. initViews registers a listener on the manager. Its onStartRecord swaps
 * the visible views and starts recordRunnable on mHandler, which updates the elapsed-time text
 * once per second. Its onFinish, when it gets a non-empty path, restores the views, stops the
 * ticking, dismisses the sheet and passes the path to onItemClickListener. onDismiss detaches the
 * listener from the manager, destroys the recording and drops the handler.
 */
package com.elterel.modules.widget.ppw;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elterel.modules.R;
import com.elterel.modules.component.ApplicationEnum;
import com.elterel.modules.util.DateUtil;
import com.elterel.modules.util.DensityUtil;
import com.elterel.modules.util.StringUtils;
import com.elterel.modules.util.ToastUtil;
import com.elterel.modules.util.audio.AudioRecordManager;
import com.elterel.modules.util.audio.IAudioRecordListener;
import com.zyyoona7.lib.BaseCustomPopup;

public class BottomAudioPopup extends BaseCustomPopup implements View.OnClickListener {
    private TextView mIdTxtHint;
    private TextView mIdTxtTime;
    private ImageView mIdImgRecord;
    private ImageView mIdImgRecording;
    private onItemClickListener onItemClickListener;
    private Handler mHandler = new Handler();
    /**
     * True until the first tick, so that the first display shows the starting time instead of
     * adding a second.
     */
    private boolean mIsFirst = true;
    private long mRecordTime;
    /**
     * Serves both as the tick period in milliseconds and as the divisor that turns mRecordTime
     * into whole seconds.
     */
    private final int INTERVAL = 1000;
    // Ticks once per second, aligned to whole seconds of uptime, to update the elapsed time
    Runnable recordRunnable = new Runnable() {
        @Override
        public void run() {
            // The first run is posted right when recording starts, so no time has passed yet and
            // nothing is added.
            if (mIsFirst) {
                mIsFirst = false;
            } else {
                mRecordTime += INTERVAL;
            }
            mIdTxtTime.setText(DateUtil.formatSecond2Time((int) (mRecordTime / INTERVAL)));
            long now = SystemClock.uptimeMillis();
            // Aligns the next tick to the next whole second of uptime. For example, now=12345
            // gives 12345+(1000-345)=13000, and now=13000 gives 14000.
            long next = now + (INTERVAL - now % INTERVAL);
            // The runnable reposts itself forever. Only removeCallbacksAndMessages stops it, which
            // happens in onFinish and onDismiss.
            mHandler.postAtTime(this, next);
        }
    };

    public BottomAudioPopup(Context context) {
        super(context);
    }

    @Override
    protected void initAttributes() {
        setContentView(R.layout.leu_ppw_audio);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(DensityUtil.dip2px(this.getContext(), 228));
        setFocusAndOutsideEnable(true);
        setBackgroundDimEnable(true);
    }

    @Override
    protected void initViews(View view) {
        //初始化控件
        initView();
        //初始化监听
        mIdImgRecord.setOnClickListener(this);
        mIdImgRecording.setOnClickListener(this);
        // The manager is a singleton, so this replaces any listener registered before. onDismiss
        // clears it again.
        AudioRecordManager.getInstance(ApplicationEnum.instance.getApplication()).setAudioRecordListener(new IAudioRecordListener() {
            @Override
            public void initTipView() {

            }

            @Override
            public void onStartRecord() {
                mIdTxtHint.setVisibility(View.GONE);
                mIdTxtTime.setVisibility(View.VISIBLE);
                mIdImgRecord.setVisibility(View.GONE);
                mIdImgRecording.setVisibility(View.VISIBLE);

                // Starts the ticking at once. Later ticks are scheduled by the runnable itself.
                mHandler.post(recordRunnable);
            }

            @Override
            public void setAudioShortTipView() {
            }

            @Override
            public void setRecordingTipView() {

            }

            @Override
            public void setCancelTipView() {

            }

            @Override
            public void setTimeoutTipView(int counter) {
            }


            @Override
            public void destroyTipView() {

            }

            @Override
            public void onFinish(Uri audioPath, int recordTime) {
                // Only a non-empty path counts as success. Otherwise the views stay in the
                // recording state and the timer keeps running. audioPath must not be null here.
                if (!StringUtils.isEmpty(audioPath.getPath())) {
                    mIdTxtHint.setVisibility(View.VISIBLE);
                    mIdTxtTime.setVisibility(View.GONE);
                    mIdImgRecord.setVisibility(View.VISIBLE);
                    mIdImgRecording.setVisibility(View.GONE);
                    ToastUtil.show("录制成功");
                    // Stops the ticking before the sheet closes, so no further tick updates the
                    // time text.
                    mHandler.removeCallbacksAndMessages(null);
                    dismiss();

                    if (onItemClickListener != null) {
                        // Runs after dismiss, so the caller gets the path once the sheet is
                        // closing.
                        onItemClickListener.onRecordFinish(audioPath.getPath());
                    }
                }
            }

            @Override
            public void onProgress(int duration, int recordTimeMax) {

            }

            @Override
            public void onAudioDBChanged(int db) {
            }
        });
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // Clears the listener before destroying the recording, so later manager callbacks no
        // longer reach this popup's views.
        AudioRecordManager.getInstance(ApplicationEnum.instance.getApplication()).setAudioRecordListener(null);
        AudioRecordManager.getInstance(ApplicationEnum.instance.getApplication()).destroyRecord();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandler = null;
    }

    private void initView() {
        mIdTxtHint = (TextView) getView(R.id.id_txt_hint);
        mIdTxtTime = (TextView) getView(R.id.id_txt_time);
        mIdImgRecord = (ImageView) getView(R.id.id_img_record);
        mIdImgRecording = (ImageView) getView(R.id.id_img_recording);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // Only asks the manager to start. The switch to the recording views happens later, in the
        // onStartRecord callback.
        if (vId == R.id.id_img_record) {//开始录音
            AudioRecordManager.getInstance(ApplicationEnum.instance.getApplication()).startRecord();
        } else if (vId == R.id.id_img_recording) {
            // Stops and then destroys the recording. The path arrives through onFinish if the
            // manager reports one.
            AudioRecordManager.getInstance(ApplicationEnum.instance.getApplication()).stopRecord();
            AudioRecordManager.getInstance(ApplicationEnum.instance.getApplication()).destroyRecord();
        }
    }

    public void setOnItemClickListener(onItemClickListener l) {
        this.onItemClickListener = l;
    }

    public interface onItemClickListener {
        void onRecordFinish(String path);
    }
}

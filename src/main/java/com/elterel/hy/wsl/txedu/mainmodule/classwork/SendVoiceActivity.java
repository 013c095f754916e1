/*
 * The screen is built in code under the toolbar. Holding the record button runs startRecording,
 * and releasing it runs stopRecording, which sets hasVoice only for a take of at least a second.
 * Play and send both use the newest file in voiceFile. send reads and Base64-encodes that file off
 * the main thread, posts it, and on the success flag fires "update" and closes.
 */
package com.elterel.hy.wsl.txedu.mainmodule.classwork;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elterel.hy.wsl.txedu.BaseActivity;
import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.application.AppConstants;
import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.common.AppData;
import com.elterel.hy.wsl.txedu.info.UserInfo;
import com.elterel.hy.wsl.txedu.utils.DefaultSubscriber;
import com.elterel.hy.wsl.txedu.utils.RequestBuilder;
import com.elterel.hy.wsl.txedu.utils.RequestEncoder;
import com.elterel.hy.wsl.txedu.utils.rxjava.RxSchedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Voice reminder (语音叮嘱, flags 3 from the reminders list): the parent holds the button to record,
 * may play it back, adds an optional text and sends it for the current child to
 * HY_ExhortHandler.ashx as file type "3" (the recording in Base64). The list reloads on "update".
 */
public class SendVoiceActivity extends BaseActivity implements View.OnTouchListener, View.OnClickListener {

    /**
     * stopRecording rejects takes shorter than this, measured with elapsedRealtime.
     */
    private static final int MIN_RECORD_MILLIS = 1000;
    private Toolbar toolbar;
    private TextView tvTitle;
    private EditText contentEdit;
    private TextView recordButton;
    private TextView playButton;
    private TextView sendButton;
    private MediaRecorder recorder;
    private MediaPlayer player;
    private File voiceFile;
    private long recordStart;
    /**
     * The only gate on sending; only stopRecording sets it, so a failed start leaves the previous
     * value.
     */
    private boolean hasVoice;
    private final UserInfo userInfo = BellSchApplication.getUserInfo();

    public void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        setupToolbar(toolbar);
        tvTitle.setText("发布语音叮嘱");
        // The toolbar's parent must be a LinearLayout, or this cast throws; the edit text and the
        // buttons are appended to it in this order.
        LinearLayout root = (LinearLayout) toolbar.getParent();
        contentEdit = new EditText(this);
        contentEdit.setHint(R.string.remind_tip);
        root.addView(contentEdit, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        recordButton = addButton(root, "按住说话");
        playButton = addButton(root, "播放录音");
        playButton.setVisibility(View.GONE);
        sendButton = addButton(root, "发送");
        recordButton.setOnTouchListener(this);
        playButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
    }

    private TextView addButton(LinearLayout root, String text) {
        TextView button = new TextView(this);
        button.setText(text);
        button.setPadding(40, 30, 40, 30);
        root.addView(button);
        return button;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Without the microphone permission the press only asks for it; the matching release then
        // finds recorder null and does nothing, so the user has to press again.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                return true;
            }
            startRecording();
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            stopRecording();
        }
        return true;
    }

    private void startRecording() {
        releasePlayer();
        File file = new File(getCacheDir(), "voice_" + System.currentTimeMillis() + ".m4a");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            voiceFile = file;
            recordStart = SystemClock.elapsedRealtime();
            recordButton.setText("松开结束");
        } catch (IOException | RuntimeException e) {
            // Nulling recorder here makes the coming release of the button a no-op.
            recorder.release();
            recorder = null;
            showToast("无法录音");
        }
    }

    private void stopRecording() {
        if (recorder == null) {
            return;
        }
        // Length is taken before stop. A 2600 ms hold passes the 1000 ms minimum and labels the
        // play button 2 seconds, since 2600 / 1000 truncates; an 800 ms hold is rejected.
        long length = SystemClock.elapsedRealtime() - recordStart;
        try {
            recorder.stop();
            hasVoice = length >= MIN_RECORD_MILLIS;
        } catch (RuntimeException e) {
            hasVoice = false;
        }
        recorder.release();
        recorder = null;
        recordButton.setText("按住说话");
        // voiceFile already points at this take, so a too-short take also drops an earlier good
        // one from play and send.
        if (hasVoice) {
            playButton.setText("播放录音（" + length / 1000 + "秒）");
            playButton.setVisibility(View.VISIBLE);
        } else {
            showToast("录音时间太短");
            playButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == playButton) {
            play();
        } else if (v == sendButton) {
            if (!hasVoice) {
                showToast("请先录制语音");
                return;
            }
            showLoadingDialog(getString(R.string.upLoading));
            send(contentEdit.getText().toString().trim());
        }
    }

    private void play() {
        // Releasing first lets a second tap restart playback from the beginning; the completion
        // listener releases the player again.
        releasePlayer();
        player = new MediaPlayer();
        try {
            player.setDataSource(voiceFile.getAbsolutePath());
            player.setOnCompletionListener(mp -> releasePlayer());
            player.prepare();
            player.start();
        } catch (IOException | RuntimeException e) {
            releasePlayer();
            showToast("无法播放录音");
        }
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Sends content with the encoded recording; AppData.ChildSession must be set, because the
     * request reads the child's student id from it.
     */
    private void send(String content) {
        // The file is read and encoded on the io scheduler inside fromCallable; flatMap then makes
        // the request, and ioToMain delivers the result on the main thread.
        addSubscription(Observable.fromCallable(() -> encodeFile(voiceFile))
                .subscribeOn(Schedulers.io())
                .flatMap(voice -> apiService.request("HY_ExhortHandler.ashx", RequestEncoder.encode(RequestBuilder.buildExhortParams(
                        userInfo.getUserId(), content, userInfo.getSchserid(), userInfo.getClassId(),
                        AppData.ChildSession.getStuId(), voice, "3"))))
                .compose(RxSchedulers.ioToMain())
                .subscribe(new DefaultSubscriber<String>(this) {
                    @Override
                    public void onNext(String result) {
                        super.onNext(result);
                        dismissLoadingDialog();
                        // The reply is trimmed before it is compared with SUCCESS_FLAG; any other
                        // text counts as a failed send.
                        if (AppConstants.SUCCESS_FLAG.equals(result.trim())) {
                            rxHelper.post("update", "");
                            finish();
                        } else {
                            showToast(getString(R.string.send_error));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissLoadingDialog();
                        showToast(getString(R.string.upLoading_error));
                    }
                }));
    }

    private static String encodeFile(File file) throws IOException {
        // The buffer is sized from file.length() cast to int. read may return fewer bytes than
        // asked, hence the loop, and an early end of file stops it with the rest of the buffer
        // left zero.
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        }
        // NO_WRAP keeps the Base64 on one line; every 3 input bytes become 4 characters, so 3000
        // bytes give 4000.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergency);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // A recorder still held here means the screen went away mid-press; it is released without
        // stop.
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        releasePlayer();
        super.onDestroy();
    }
}

// Stand-in for AudioCapture (com.hd.audiocapture), which no registry serves: records AAC from the
// microphone over android.media.MediaRecorder into the config's file, with pause and resume,
// reporting state, time, loudness and the finished file to the config's callback.
package com.hd.audiocapture.capture;

import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.hd.audiocapture.CaptureConfig;
import com.hd.audiocapture.CaptureState;
import com.hd.audiocapture.callback.CaptureStreamCallback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Capture {

    private static final long TICK_MS = 200;

    private final CaptureConfig mConfig;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MediaRecorder mRecorder;
    private File mOutput;
    private CaptureState mState;
    private long mRecordedMs;
    private long mRunningSince;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mRecorder == null || !isRecording()) {
                return;
            }
            CaptureStreamCallback callback = mConfig.getCaptureCallback();
            if (callback != null) {
                callback.captureTime(elapsed());
                int amplitude = mRecorder.getMaxAmplitude();
                if (amplitude > 0) {
                    callback.captureVolume(20 * Math.log10(amplitude / 32767.0));
                }
            }
            mHandler.postDelayed(this, TICK_MS);
        }
    };

    public Capture(CaptureConfig config) {
        mConfig = config;
    }

    public void startCapture() {
        if (mRecorder != null) {
            return;
        }
        mOutput = outputFile();
        if (mOutput == null) {
            report(CaptureState.FAILED);
            return;
        }
        MediaRecorder recorder = new MediaRecorder();
        try {
            File dir = mOutput.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setAudioChannels(1);
            recorder.setAudioSamplingRate(44100);
            recorder.setAudioEncodingBitRate(64000);
            recorder.setOutputFile(mOutput.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            recorder.release();
            report(CaptureState.FAILED);
            return;
        }
        mRecorder = recorder;
        mRecordedMs = 0;
        mRunningSince = SystemClock.elapsedRealtime();
        report(CaptureState.START);
        mHandler.post(mTick);
    }

    public void pauseCapture() {
        if (mRecorder == null || !isRecording() || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }
        mRecorder.pause();
        mRecordedMs += SystemClock.elapsedRealtime() - mRunningSince;
        mHandler.removeCallbacks(mTick);
        report(CaptureState.PAUSE);
    }

    public void resumeCapture() {
        if (mRecorder == null || mState != CaptureState.PAUSE || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }
        mRecorder.resume();
        mRunningSince = SystemClock.elapsedRealtime();
        report(CaptureState.RESUME);
        mHandler.post(mTick);
    }

    public void stopCapture() {
        if (mRecorder == null) {
            return;
        }
        mHandler.removeCallbacks(mTick);
        long total = elapsed();
        MediaRecorder recorder = mRecorder;
        mRecorder = null;
        boolean ok = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // Stopped before any audio came in: the file holds nothing usable.
            ok = false;
        } finally {
            recorder.release();
        }
        if (!ok) {
            report(CaptureState.FAILED);
            return;
        }
        report(CaptureState.STOP);
        CaptureStreamCallback callback = mConfig.getCaptureCallback();
        if (callback != null) {
            callback.captureTime(total);
            callback.capturePath(mOutput);
        }
    }

    private boolean isRecording() {
        return mState == CaptureState.START || mState == CaptureState.RESUME;
    }

    private long elapsed() {
        return isRecording() ? mRecordedMs + SystemClock.elapsedRealtime() - mRunningSince : mRecordedMs;
    }

    private File outputFile() {
        File file = mConfig.getFile();
        if (file != null && file.isDirectory()) {
            String name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".aac";
            return new File(file, name);
        }
        return file;
    }

    private void report(CaptureState state) {
        mState = state;
        CaptureStreamCallback callback = mConfig.getCaptureCallback();
        if (callback != null) {
            callback.captureStatus(state);
        }
    }
}

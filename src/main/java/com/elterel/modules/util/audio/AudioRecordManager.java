/*
 * Keeps one instance per process, holding the application context. mIsRecording gates every public
 * method, and mWillCancel decides whether a release cancels. While recording, two runnables on the
 * main-looper handler poll the elapsed time each second and the loudness every DB_INTERVAL_MS.
 * Each recording gets a fresh mRecorder and mFile. finishRecorder clears the flags, removes the
 * runnables, and stops and releases the recorder; its caller then deletes the file or hands it to
 * onFinish.
 */
package com.elterel.modules.util.audio;

import android.content.Context;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;

/**
 * Records voice messages with MediaRecorder (AAC in an .m4a file in the cache directory).
 * <p>
 * startRecord begins; willCancelRecord / continueRecord switch between "release cancels" and
 * normal recording; stopRecord ends it (a cancel pending drops the file, under one second is too
 * short, else onFinish gets the file); cancelRecord drops it at once; at the maximum duration the
 * recording stops by itself. destroyRecord discards a recording still running and frees the
 * recorder.
 */
public class AudioRecordManager {
    /**
     * Compared with elapsed milliseconds in stopRecord; anything shorter is deleted.
     */
    private static final int MIN_DURATION_MS = 1000;
    /**
     * With the default maximum of 60, the countdown tip appears once 50 whole seconds have passed.
     */
    private static final int TIMEOUT_TIP_SECONDS = 10;
    private static final int DB_INTERVAL_MS = 150;
    /**
     * How long the too-short tip stays before mDestroyTip removes it.
     */
    private static final int SHORT_TIP_SHOW_MS = 800;

    /**
     * volatile so that, with the double-checked lock, another thread never sees a half-built
     * instance.
     */
    private static volatile AudioRecordManager sInstance;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private IAudioRecordListener mListener;
    private MediaRecorder mRecorder;
    private File mFile;
    private long mStartTime;
    /**
     * In seconds, compared with whole elapsed seconds.
     */
    private int mMaxDuration = 60;
    private boolean mIsRecording;
    private boolean mWillCancel;

    private AudioRecordManager(Context context) {
        // The application context lets the singleton outlive any activity that called getInstance.
        mContext = context.getApplicationContext();
    }

    /**
     * The context is used only by the first call; later calls ignore it.
     */
    public static AudioRecordManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AudioRecordManager.class) {
                if (sInstance == null) {
                    sInstance = new AudioRecordManager(context);
                }
            }
        }
        return sInstance;
    }

    public void setAudioRecordListener(IAudioRecordListener listener) {
        mListener = listener;
    }

    /**
     * Longest recording in seconds.
     */
    public void setMaxVoiceDuration(int seconds) {
        mMaxDuration = seconds;
    }

    public void startRecord() {
        if (mIsRecording) {
            return;
        }
        File dir = new File(mContext.getCacheDir(), "voice");
        // The result is ignored; if the directory is missing, prepare throws and the catch below
        // handles it.
        dir.mkdirs();
        // The millisecond timestamp gives each recording its own file name.
        mFile = new File(dir, "VOICE_" + System.currentTimeMillis() + ".m4a");
        mRecorder = new MediaRecorder();
        try {
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setAudioSamplingRate(16000);
            mRecorder.setAudioEncodingBitRate(32000);
            mRecorder.setOutputFile(mFile.getAbsolutePath());
            mRecorder.prepare();
            mRecorder.start();
        } catch (IOException | RuntimeException e) {
            // On any setup failure the recorder is released and the file deleted, mIsRecording
            // stays false, and the listener hears nothing.
            e.printStackTrace();
            releaseRecorder();
            mFile.delete();
            return;
        }
        mIsRecording = true;
        mWillCancel = false;
        mStartTime = SystemClock.elapsedRealtime();
        // Drops a pending short-tip removal from an earlier too-short recording, so it cannot
        // remove this recording's tip.
        mHandler.removeCallbacks(mDestroyTip);
        if (mListener != null) {
            mListener.initTipView();
            mListener.setRecordingTipView();
            mListener.onStartRecord();
        }
        // Both loops start here and repost themselves until finishRecorder removes them.
        mHandler.postDelayed(mTick, 1000);
        mHandler.postDelayed(mDbTick, DB_INTERVAL_MS);
    }

    /**
     * The finger left the record area: releasing now cancels.
     */
    public void willCancelRecord() {
        if (mIsRecording && !mWillCancel) {
            mWillCancel = true;
            if (mListener != null) {
                mListener.setCancelTipView();
            }
        }
    }

    /**
     * The finger came back: releasing keeps the recording again.
     */
    public void continueRecord() {
        if (mIsRecording && mWillCancel) {
            mWillCancel = false;
            if (mListener != null) {
                // Uses whole seconds: with a maximum of 60 and 52.7 s elapsed, left is 8, so the
                // countdown tip returns instead of the normal one.
                int left = mMaxDuration - elapsedSeconds();
                if (left <= TIMEOUT_TIP_SECONDS) {
                    mListener.setTimeoutTipView(left);
                } else {
                    mListener.setRecordingTipView();
                }
            }
        }
    }

    public void stopRecord() {
        if (!mIsRecording) {
            return;
        }
        if (mWillCancel) {
            cancelRecord();
            return;
        }
        // Measured before finishRecorder, so the time spent stopping is not counted.
        long duration = SystemClock.elapsedRealtime() - mStartTime;
        finishRecorder();
        // For example, a 700 ms press deletes the file, shows the short tip, and removes it 800 ms
        // later.
        if (duration < MIN_DURATION_MS) {
            mFile.delete();
            if (mListener != null) {
                mListener.setAudioShortTipView();
            }
            mHandler.postDelayed(mDestroyTip, SHORT_TIP_SHOW_MS);
            return;
        }
        // Rounds to the nearest second and clamps to 1..mMaxDuration: 1499 ms gives 1, 1500 ms
        // gives 2, and 60400 ms with a maximum of 60 gives 60.
        int seconds = (int) Math.min(mMaxDuration, Math.max(1, Math.round(duration / 1000f)));
        if (mListener != null) {
            mListener.destroyTipView();
            mListener.onFinish(Uri.fromFile(mFile), seconds);
        }
    }

    /**
     * Unlike a too-short stop, the tip is removed at once and onFinish is never called.
     */
    public void cancelRecord() {
        if (!mIsRecording) {
            return;
        }
        finishRecorder();
        mFile.delete();
        if (mListener != null) {
            mListener.destroyTipView();
        }
    }

    /**
     * Frees the recorder; a recording still running is discarded without callbacks.
     */
    public void destroyRecord() {
        // When nothing is recording there is nothing to free, because the recorder is released
        // whenever a recording ends.
        if (mIsRecording) {
            finishRecorder();
            mFile.delete();
        }
    }

    private int elapsedSeconds() {
        // Truncates: 59.9 s counts as 59.
        return (int) ((SystemClock.elapsedRealtime() - mStartTime) / 1000);
    }

    /**
     * Flags are cleared and both runnables removed before stopping, so no tick touches the
     * recorder after it is released.
     */
    private void finishRecorder() {
        mIsRecording = false;
        mWillCancel = false;
        mHandler.removeCallbacks(mTick);
        mHandler.removeCallbacks(mDbTick);
        try {
            // MediaRecorder.stop throws a RuntimeException when no valid audio was captured.
            mRecorder.stop();
        } catch (RuntimeException e) {
            // stop right after start throws: no audio was written
            e.printStackTrace();
        }
        releaseRecorder();
    }

    private void releaseRecorder() {
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
    }

    /**
     * Counts from the real clock rather than the number of ticks, so posting delays do not add up
     * into a wrong count.
     */
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mIsRecording) {
                return;
            }
            int seconds = elapsedSeconds();
            // Clearing mWillCancel first makes stopRecord keep the file (or drop it as too short)
            // instead of cancelling.
            if (seconds >= mMaxDuration) {
                // the cancel hint does not apply to a recording that ran out of time
                mWillCancel = false;
                stopRecord();
                return;
            }
            if (mListener != null) {
                mListener.onProgress(seconds, mMaxDuration);
                int left = mMaxDuration - seconds;
                // Hidden while the cancel tip is up; continueRecord restores it when the finger
                // returns.
                if (!mWillCancel && left <= TIMEOUT_TIP_SECONDS) {
                    mListener.setTimeoutTipView(left);
                }
            }
            mHandler.postDelayed(this, 1000);
        }
    };

    private final Runnable mDbTick = new Runnable() {
        @Override
        public void run() {
            if (!mIsRecording) {
                return;
            }
            if (mListener != null && !mWillCancel) {
                // getMaxAmplitude returns the peak since its previous call, so each reading covers
                // about one interval.
                int amplitude = mRecorder.getMaxAmplitude();
                // 20·log10 of the amplitude minus 40, floored at 0: 32767 gives 90 − 40 = 50, 1000
                // gives 20, and 100 or less gives 0.
                int db = amplitude > 1 ? (int) (20 * Math.log10(amplitude)) - 40 : 0;
                mListener.onAudioDBChanged(Math.max(0, db));
            }
            mHandler.postDelayed(this, DB_INTERVAL_MS);
        }
    };

    /**
     * Posted after a too-short recording to end its tip; startRecord cancels it.
     */
    private final Runnable mDestroyTip = new Runnable() {
        @Override
        public void run() {
            if (mListener != null) {
                mListener.destroyTipView();
            }
        }
    };
}

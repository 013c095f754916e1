package com.elterel.modules.util.audio;

import android.net.Uri;

/**
 * Callbacks of AudioRecordManager. The tip methods drive the hint a screen shows while recording:
 * initTipView when recording starts, then one of the set...TipView states, and destroyTipView when
 * it ends.
 */
public interface IAudioRecordListener {

    /** Recording starts: build the hint. */
    void initTipView();

    /** Less than ten seconds are left; counter is the number of seconds left. */
    void setTimeoutTipView(int counter);

    /** Recording runs normally. */
    void setRecordingTipView();

    /** The recording was too short and is dropped. */
    void setAudioShortTipView();

    /** Releasing now would cancel the recording. */
    void setCancelTipView();

    /** Recording has ended: remove the hint. */
    void destroyTipView();

    /** The recorder has started. */
    void onStartRecord();

    /**
     * A recording was kept.
     *
     * @param audioPath  the file written
     * @param recordTime its length in seconds
     */
    void onFinish(Uri audioPath, int recordTime);

    /** Every second: seconds recorded so far and the most allowed. */
    void onProgress(int duration, int recordTimeMax);

    /** Loudness of the input, from 0 (quiet) to about 50 (loudest). */
    void onAudioDBChanged(int db);
}

// Stand-in for AudioCapture (com.hd.audiocapture), which no registry serves: what a capture tells
// its owner. Over MediaRecorder the stand-in has no raw frames, so captureContentByte and
// filterContentByte are never called by it.
package com.hd.audiocapture.callback;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.hd.audiocapture.CaptureState;

import java.io.File;

public interface CaptureStreamCallback {

    void captureStatus(CaptureState state);

    /** Milliseconds recorded so far (pauses not counted). */
    void captureTime(long time);

    /** The finished file. */
    void capturePath(File path);

    void captureContentByte(@NonNull byte[] content);

    @Nullable
    byte[] filterContentByte(@NonNull byte[] content);

    /** The loudness of the last moments, in dB relative to the recorder's full scale. */
    void captureVolume(double decibel);
}

// Stand-in for AudioCapture (com.hd.audiocapture), which no registry serves: picks the kind of
// capture and hands out the Capture that does it.
package com.hd.audiocapture;

import com.hd.audiocapture.capture.Capture;

public class AudioCapture {

    private CaptureConfig mConfig;

    private AudioCapture() {
    }

    /** AAC capture from the microphone (done here over MediaRecorder). */
    public static AudioCapture withAudioRecordToAAC() {
        return new AudioCapture();
    }

    public AudioCapture setCaptureConfig(CaptureConfig config) {
        mConfig = config;
        return this;
    }

    public Capture getCapture() {
        if (mConfig == null) {
            throw new IllegalStateException("setCaptureConfig first");
        }
        return new Capture(mConfig);
    }
}

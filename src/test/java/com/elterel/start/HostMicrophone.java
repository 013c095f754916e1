package com.elterel.start;

import android.media.MediaRecorder;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The host's microphone: Robolectric's MediaRecorder writes no file, so on stop this one writes
 * what a device's recorder leaves in the output file for the time it recorded (pauses left out):
 * quiet sound in the format it was set to (see {@link HostMedia#recording}).
 */
@Implements(MediaRecorder.class)
public class HostMicrophone extends ShadowMediaRecorder {
    private long mRecordedMs;
    private long mRunningSince = -1;

    @Implementation
    @Override
    protected void start() {
        super.start();
        mRecordedMs = 0;
        mRunningSince = SystemClock.uptimeMillis();
    }

    @Implementation
    protected void pause() {
        if (mRunningSince >= 0) {
            mRecordedMs += SystemClock.uptimeMillis() - mRunningSince;
            mRunningSince = -1;
        }
    }

    @Implementation
    protected void resume() {
        if (mRunningSince < 0) {
            mRunningSince = SystemClock.uptimeMillis();
        }
    }

    @Implementation
    @Override
    protected void stop() {
        super.stop();
        pause();
        String path = getOutputPath();
        if (path == null) {
            return;
        }
        try {
            File file = new File(path);
            Files.write(file.toPath(), HostMedia.recording(getOutputFormat(), getAudioSamplingRate(), mRecordedMs));
            HostMedia.tell(file);
        } catch (IOException e) {
            throw new IllegalStateException("the recording could not be written: " + e);
        }
    }
}

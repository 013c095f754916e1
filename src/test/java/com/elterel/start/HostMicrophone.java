package com.elterel.start;

import android.media.MediaRecorder;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's microphone: Robolectric's MediaRecorder writes no file, so this one writes what a
 * device's recorder leaves in the output file for the time it recorded (pauses left out): quiet
 * sound in the format it was set to (see {@link HostMedia#recording}). A stream format (AAC ADTS,
 * AMR) grows while recording, as the start's clock runs ({@link #flushAll}); an MP4 file gets its
 * index at stop, as on a device.
 */
@Implements(MediaRecorder.class)
public class HostMicrophone extends ShadowMediaRecorder {
    private static final List<HostMicrophone> RECORDING = new ArrayList<>();
    private long mRecordedMs;
    private long mRunningSince = -1;

    /** Writes what every running recorder has heard so far. */
    static void flushAll() {
        for (HostMicrophone m : new ArrayList<>(RECORDING)) {
            m.write(false);
        }
    }

    @Implementation
    @Override
    protected void start() {
        super.start();
        mRecordedMs = 0;
        mRunningSince = SystemClock.uptimeMillis();
        RECORDING.add(this);
        try {
            Files.write(new File(getOutputPath()).toPath(), new byte[0]); // the device opens its output file
        } catch (IOException | RuntimeException ignored) {
            // no path (a file descriptor): nothing to open
        }
        write(false);
    }

    @Implementation
    protected void pause() {
        if (mRunningSince >= 0) {
            mRecordedMs += SystemClock.uptimeMillis() - mRunningSince;
            mRunningSince = -1;
        }
        write(false);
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
        RECORDING.remove(this);
        write(true);
    }

    @Implementation
    @Override
    protected void release() {
        RECORDING.remove(this);
        super.release();
    }

    private void write(boolean done) {
        int format = getOutputFormat();
        boolean stream = format == MediaRecorder.OutputFormat.AAC_ADTS || format == MediaRecorder.OutputFormat.AMR_NB
                || format == MediaRecorder.OutputFormat.AMR_WB;
        String path = getOutputPath();
        if (path == null || !done && !stream) {
            return; // an MP4 file stays empty until its index is written at stop
        }
        long ms = mRecordedMs + (mRunningSince >= 0 ? SystemClock.uptimeMillis() - mRunningSince : 0);
        try {
            File file = new File(path);
            Files.write(file.toPath(), HostMedia.recording(format, getAudioSamplingRate(), ms));
            if (done) {
                HostMedia.tell(file);
            }
        } catch (IOException e) {
            throw new IllegalStateException("the recording could not be written: " + e);
        }
    }
}

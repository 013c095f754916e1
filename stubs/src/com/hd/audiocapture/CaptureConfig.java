// Stand-in for AudioCapture (com.hd.audiocapture), which no registry serves: where a capture
// writes and whom it tells.
package com.hd.audiocapture;

import com.hd.audiocapture.callback.CaptureStreamCallback;

import java.io.File;

public class CaptureConfig {

    private final File mFile;
    private final CaptureStreamCallback mCaptureCallback;

    private CaptureConfig(Builder builder) {
        mFile = builder.mFile;
        mCaptureCallback = builder.mCaptureCallback;
    }

    /** The output file, or a folder to put a new time-named file in. */
    public File getFile() {
        return mFile;
    }

    public CaptureStreamCallback getCaptureCallback() {
        return mCaptureCallback;
    }

    public static class Builder {
        private File mFile;
        private CaptureStreamCallback mCaptureCallback;

        public Builder setFile(File file) {
            mFile = file;
            return this;
        }

        public Builder setCaptureCallback(CaptureStreamCallback callback) {
            mCaptureCallback = callback;
            return this;
        }

        public CaptureConfig build() {
            return new CaptureConfig(this);
        }
    }
}

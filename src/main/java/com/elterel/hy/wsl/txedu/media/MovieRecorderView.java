/*
 * Adds a SurfaceView as its only child and opens the camera preview once the surface exists.
 * startRecord() makes a new .mp4 file in a "video" folder, unlocks the camera, hands it to a
 * MediaRecorder, and starts a main-thread Runnable that counts seconds. stop() is the single
 * teardown path: it cancels the tick, stops and releases the recorder, and releases the camera.
 * finish() adds the listener call. Recording, switchCamera() and the surface callbacks share the
 * camera, recorder, id and front flag.
 */
package com.elterel.hy.wsl.txedu.media;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.IOException;

/**
 * Camera preview that records a short video (at most MAX_SECONDS) into a file of the app's storage
 * with MediaRecorder. getTimeCount() is the seconds recorded so far; when the time is up, or the
 * recording cannot start (no camera, no recorder), recording stops and the finish listener runs.
 */
public class MovieRecorderView extends LinearLayout implements SurfaceHolder.Callback {
    /**
     * Recording ends after this many ticks, each posted 1000 ms after the last, so after about 10
     * s.
     */
    private static final int MAX_SECONDS = 10;

    private final SurfaceView surfaceView;
    /**
     * Bound to the main looper, so tick and the finish() it triggers run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Camera camera;
    private MediaRecorder mediaRecorder;
    /**
     * Starts at 0 and changes only through switchCamera. frontCamera picks the orientation hint.
     */
    private int cameraId;
    private boolean frontCamera;
    private int timeCount;
    private File mVecordFile;
    private OnRecordFinishListener finishListener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Example: the first tick runs 1 s after start and sets timeCount to 1. The tenth sets
            // it to 10, which reaches MAX_SECONDS and stops.
            timeCount++;
            if (timeCount >= MAX_SECONDS) {
                finish();
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public MovieRecorderView(Context context) {
        this(context, null);
    }

    public MovieRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        surfaceView.getHolder().addCallback(this);
    }

    public void startRecord(OnRecordFinishListener listener) {
        finishListener = listener;
        // Reset before anything can fail, so after a failed start getTimeCount() is 0.
        timeCount = 0;
        try {
            // Uses internal files when getExternalFilesDir returns null, i.e. when external
            // storage is not available.
            File dir = new File(getContext().getExternalFilesDir(null) != null
                    ? getContext().getExternalFilesDir(null) : getContext().getFilesDir(), "video");
            // The mkdirs result is ignored. If the folder cannot be made, createTempFile throws
            // IOException and the catch calls finish().
            dir.mkdirs();
            // createTempFile puts a unique part between prefix and suffix, so each call makes a
            // new file.
            mVecordFile = File.createTempFile("recording", ".mp4", dir);
            // Opens the camera here when surfaceCreated has not, or failed. openCamera throws on
            // failure, which lands in the catch.
            if (camera == null) {
                openCamera();
            }
            // The camera must be unlocked before MediaRecorder.setCamera so the recorder can use
            // it. releaseCamera locks it again.
            camera.unlock();
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setCamera(camera);
            // The setters follow MediaRecorder's state order: sources, then output format, then
            // encoders, size and file, then prepare before start. A wrong order throws
            // IllegalStateException, which the catch turns into finish().
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setVideoSize(640, 480);
            mediaRecorder.setVideoEncodingBitRate(1024 * 1024);
            // Tags the stored video as turned 270° for the front camera and 90° otherwise, in line
            // with the 90° preview set in openCamera.
            mediaRecorder.setOrientationHint(frontCamera ? 270 : 90);
            mediaRecorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
            mediaRecorder.setOutputFile(mVecordFile.getAbsolutePath());
            mediaRecorder.prepare();
            mediaRecorder.start();
            // The first tick is scheduled only after start succeeded, so a failed start never
            // counts time.
            handler.postDelayed(tick, 1000);
        } catch (IOException | RuntimeException e) {
            // Any failure from file creation to start ends here. finish() frees what was acquired
            // and still calls the listener, so the listener also runs on failure.
            finish();
        }
    }

    /**
     * Ends the recording and lets the camera go.
     */
    public void stop() {
        // Cancelling first keeps a pending tick from calling finish() after a manual stop.
        handler.removeCallbacks(tick);
        if (mediaRecorder != null) {
            try {
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                // stopped before any data was written: the file stays empty
            }
            mediaRecorder.release();
            mediaRecorder = null;
        }
        // Runs even when no recorder exists, so stop() also frees a camera that only shows the
        // preview.
        releaseCamera();
    }

    /**
     * Shows the preview of another camera (front or back).
     */
    public void switchCamera(int cameraId, boolean front) {
        // Stored before opening, so later recordings use the new id and orientation hint even when
        // opening fails here.
        this.cameraId = cameraId;
        this.frontCamera = front;
        releaseCamera();
        try {
            openCamera();
        } catch (IOException | RuntimeException e) {
            // When setPreviewDisplay fails, the camera is open without a preview. Releasing it
            // leaves camera null so startRecord or surfaceCreated can try again.
            releaseCamera();
        }
    }

    public File getmVecordFile() {
        return mVecordFile;
    }

    public int getTimeCount() {
        return timeCount;
    }

    private void finish() {
        // stop() runs before the listener, so the recorder is released and the file finished when
        // onRecordFinish runs.
        stop();
        if (finishListener != null) {
            finishListener.onRecordFinish();
        }
    }

    private void openCamera() throws IOException {
        // Camera.open throws RuntimeException when the camera cannot be opened. The null check
        // covers a null return.
        camera = Camera.open(cameraId);
        if (camera == null) {
            throw new IOException("no camera " + cameraId);
        }
        // Turns the preview 90° for a portrait view.
        camera.setDisplayOrientation(90);
        camera.setPreviewDisplay(surfaceView.getHolder());
        camera.startPreview();
    }

    private void releaseCamera() {
        if (camera != null) {
            try {
                camera.stopPreview();
                camera.lock();
            } catch (RuntimeException e) {
                // the recorder may still hold it; release below frees it either way
            }
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Keeps a camera already opened by startRecord or switchCamera from being opened a second
        // time.
        if (camera != null) {
            return;
        }
        try {
            openCamera();
        } catch (IOException | RuntimeException e) {
            releaseCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Losing the surface ends any recording and frees the camera without calling the finish
        // listener. The next surfaceCreated reopens the preview.
        stop();
    }

    public interface OnRecordFinishListener {
        void onRecordFinish();
    }
}

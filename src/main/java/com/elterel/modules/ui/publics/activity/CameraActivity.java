/*
 * Asks for the camera permission, then starts the system video capture with an output uri that
 * points into the app's video folder. The file path is fixed before the capture starts and kept in
 * mVideoPath, which survives recreation through the saved state, so onActivityResult can still
 * find the file. When the answer arrives, an empty file is filled from the uri the camera app
 * returned. Only a file with content is reported back as success.
 */
package com.elterel.modules.ui.publics.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;

import com.elterel.modules.util.ToastUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * description:录制视频
 * Records one video with the device's camera app (the system's video capture) into a file of the
 * app and answers its path in the "path" extra with RESULT_OK (MyUtil.recordVideo, request code
 * 100). A refused camera permission answers RESULT_CAMERA_DENIED (103); a cancelled recording
 * answers RESULT_CANCELED.
 */
public class CameraActivity extends AppCompatActivity {

    /** The result code the callers read as "请检查相机权限~". */
    public static final int RESULT_CAMERA_DENIED = 103;

    /**
     * Tells the capture answer apart in onActivityResult; answers with any other request code are
     * ignored there.
     */
    private static final int REQUEST_CAPTURE = 1;
    /**
     * FileProvider.getUriForFile needs this authority to name a declared provider whose paths
     * cover the files folder, otherwise it throws IllegalArgumentException.
     */
    private static final String FILE_PROVIDER = "com.elterel.hy.wsl.txedu.fileProvider";
    private static final String KEY_PATH = "path";

    /**
     * Absolute path of the file the camera writes; null until startCapture runs, and restored from
     * the saved state after recreation.
     */
    private String mVideoPath;

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Recreated while the camera app was in front: its answer is still to come.
            mVideoPath = savedInstanceState.getString(KEY_PATH);
            // Returning here keeps the permission request, and so a second capture, from starting
            // again.
            return;
        }
        // The permission answer arrives asynchronously; until then the activity stays open with
        // nothing to do.
        new RxPermissions(this).request(Manifest.permission.CAMERA).subscribe(granted -> {
            if (granted) {
                startCapture();
            } else {
                setResult(RESULT_CAMERA_DENIED);
                finish();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_PATH, mVideoPath);
    }

    private void startCapture() {
        // The name is "VID_" plus the current time in milliseconds, so each capture gets a file of
        // its own.
        File file = new File(getVideoDir(), "VID_" + System.currentTimeMillis() + ".mp4");
        mVideoPath = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, FILE_PROVIDER, file));
        // The camera app needs write access to the content uri to store the video there.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // When no installed activity handles ACTION_VIDEO_CAPTURE, the caller gets RESULT_CANCELED
        // after a toast.
        if (intent.resolveActivity(getPackageManager()) == null) {
            ToastUtil.show("没有可用的相机");
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        startActivityForResult(intent, REQUEST_CAPTURE);
    }

    private File getVideoDir() {
        File dir = new File(getFilesDir(), "video");
        if (!dir.exists()) {
            // Creates the folder, with any missing parents, on first use.
            dir.mkdirs();
        }
        return dir;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        if (resultCode == RESULT_OK && mVideoPath != null) {
            File file = new File(mVideoPath);
            // A camera app that ignores EXTRA_OUTPUT answers the video's own uri instead.
            if ((!file.exists() || file.length() == 0) && data != null && data.getData() != null) {
                copy(data.getData(), file);
            }
            // A zero-length file counts as a failed recording, even after the copy.
            if (file.exists() && file.length() > 0) {
                Intent intent = new Intent();
                intent.putExtra("path", mVideoPath);
                setResult(RESULT_OK, intent);
                finish();
                return;
            }
            ToastUtil.show("视频录制失败");
        }
        // Reached on a non-OK answer, a missing path, or a file still empty after the copy.
        setResult(RESULT_CANCELED);
        finish();
    }

    private void copy(Uri uri, File file) {
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // By this point the FileOutputStream has already created the file empty, so the length
            // check in onActivityResult treats the result as a failure.
            if (in == null) {
                return;
            }
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            // A failed copy leaves a partial or empty file; the length check in onActivityResult
            // then decides the outcome.
            e.printStackTrace();
        }
    }
}

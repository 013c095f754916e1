package com.elterel.modules.ui.facerecognize;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elterel.modules.R;
import com.elterel.modules.base.SimpleActivity;
import com.elterel.modules.model.bean.FaceRegisterInfoBean;
import com.elterel.modules.util.ToastUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * description:人脸采集
 * Takes a photo of the face with the device's camera app (the system's image capture), shows it,
 * and on "确定" answers RESULT_OK with a FaceRegisterInfoBean under "face_info": the photo's path
 * and its feature bytes. The feature is a plain appearance vector, not a face model: the photo's
 * centre square scaled down to FEATURE_SIZE x FEATURE_SIZE grey levels (0.299R + 0.587G + 0.114B),
 * stretched to the full 0..255 range so that the overall brightness counts less; one byte per
 * pixel, row by row.
 */
public class FaceRegisterActivity extends SimpleActivity {

    /** Side of the grey-level grid the feature is made of (32 x 32 = 1024 bytes). */
    public static final int FEATURE_SIZE = 32;

    private static final int REQUEST_CAPTURE = 1;
    private static final int MAX_DECODE_SIDE = 1024;
    private static final String FILE_PROVIDER = "com.elterel.hy.wsl.txedu.fileProvider";
    private static final String KEY_PATH = "photo_path";

    private ImageView mIdImgFace;
    private TextView mIdTxtHint;
    private Button mIdBtnRetake;
    private Button mIdBtnConfirm;

    /** The file the camera app is asked to write. */
    private String mCapturePath;
    /** The photo shown and its feature, once one was taken. */
    private String mPhotoPath;
    private byte[] mFeature;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mCapturePath = savedInstanceState.getString(KEY_PATH);
        } else {
            requestCapture();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_PATH, mCapturePath);
    }

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_face_register;
    }

    @Override
    protected void initEventAndData() {
        mIdTitlebar = findViewById(R.id.id_titlebar);
        mIdImgFace = findViewById(R.id.id_img_face);
        mIdTxtHint = findViewById(R.id.id_txt_hint);
        mIdBtnRetake = findViewById(R.id.id_btn_retake);
        mIdBtnConfirm = findViewById(R.id.id_btn_confirm);
        setTitleBar();
        mIdBtnRetake.setOnClickListener(v -> requestCapture());
        mIdBtnConfirm.setOnClickListener(v -> confirm());
        mIdBtnConfirm.setEnabled(false);
    }

    @SuppressLint("CheckResult")
    private void requestCapture() {
        new RxPermissions(this).request(Manifest.permission.CAMERA).subscribe(granted -> {
            if (granted) {
                startCapture();
            } else {
                ToastUtil.show("请检查相机权限~");
                if (mPhotoPath == null) {
                    finish();
                }
            }
        });
    }

    private void startCapture() {
        File dir = new File(getFilesDir(), "face");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, "face_" + System.currentTimeMillis() + ".jpg");
        mCapturePath = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, FILE_PROVIDER, file));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (intent.resolveActivity(getPackageManager()) == null) {
            ToastUtil.show("没有可用的相机");
            if (mPhotoPath == null) {
                finish();
            }
            return;
        }
        startActivityForResult(intent, REQUEST_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        if (resultCode != RESULT_OK || mCapturePath == null) {
            // Cancelled before any photo: nothing to collect.
            if (mPhotoPath == null) {
                finish();
            }
            return;
        }
        File file = new File(mCapturePath);
        // A camera app that ignores EXTRA_OUTPUT answers only a small picture in "data".
        if ((!file.exists() || file.length() == 0) && data != null && data.getParcelableExtra("data") instanceof Bitmap) {
            save((Bitmap) data.getParcelableExtra("data"), file);
        }
        Bitmap bitmap = file.exists() ? decode(mCapturePath) : null;
        if (bitmap == null) {
            ToastUtil.show("照片读取失败，请重拍");
            return;
        }
        mPhotoPath = mCapturePath;
        mFeature = computeFeature(bitmap);
        mIdImgFace.setImageBitmap(bitmap);
        mIdTxtHint.setText("请确认照片中是本人的正脸");
        mIdBtnConfirm.setEnabled(true);
    }

    private void confirm() {
        if (mPhotoPath == null || mFeature == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("face_info", new FaceRegisterInfoBean(mPhotoPath, mFeature));
        setResult(RESULT_OK, intent);
        finish();
    }

    private static void save(Bitmap bitmap, File file) {
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The photo decoded at most MAX_DECODE_SIDE on its longer side; null when it is no picture.
     */
    private static Bitmap decode(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_DECODE_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The feature bytes of a photo (see the class comment): FEATURE_SIZE * FEATURE_SIZE grey
     * levels of its centre square, stretched to 0..255, stored as unsigned values in bytes.
     */
    public static byte[] computeFeature(Bitmap photo) {
        int side = Math.min(photo.getWidth(), photo.getHeight());
        Bitmap square = Bitmap.createBitmap(photo, (photo.getWidth() - side) / 2, (photo.getHeight() - side) / 2, side, side);
        Bitmap small = Bitmap.createScaledBitmap(square, FEATURE_SIZE, FEATURE_SIZE, true);
        int[] pixels = new int[FEATURE_SIZE * FEATURE_SIZE];
        small.getPixels(pixels, 0, FEATURE_SIZE, 0, 0, FEATURE_SIZE, FEATURE_SIZE);
        int[] grey = new int[pixels.length];
        int min = 255;
        int max = 0;
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            grey[i] = (299 * Color.red(p) + 587 * Color.green(p) + 114 * Color.blue(p)) / 1000;
            min = Math.min(min, grey[i]);
            max = Math.max(max, grey[i]);
        }
        byte[] feature = new byte[grey.length];
        int range = max - min;
        for (int i = 0; i < grey.length; i++) {
            // A flat picture (range 0) keeps its plain grey level.
            int v = range == 0 ? grey[i] : (grey[i] - min) * 255 / range;
            feature[i] = (byte) v;
        }
        return feature;
    }
}

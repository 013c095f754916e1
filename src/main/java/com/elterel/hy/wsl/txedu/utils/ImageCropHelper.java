package com.elterel.hy.wsl.txedu.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;

import com.elterel.hy.wsl.txedu.view.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops the avatar: the picture shown in the crop view can be turned, and the crop is its centred
 * square. While it works it sends the handler 2000 (busy) and then 2001 (done).
 */
public class ImageCropHelper {
    private static final int BUSY = 2000;
    private static final int DONE = 2001;

    private final Activity activity;
    private final CropImageView cropImageView;
    private final Handler handler;
    private Bitmap bitmap;

    public ImageCropHelper(Activity activity, CropImageView cropImageView, Handler handler) {
        this.activity = activity;
        this.cropImageView = cropImageView;
        this.handler = handler;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** Turns the picture clockwise by this many degrees and shows it. */
    public void rotate(float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        cropImageView.setImageBitmapResetBase(bitmap, true);
    }

    /** The centred square of the picture. */
    public Bitmap crop() {
        handler.sendEmptyMessage(BUSY);
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        handler.sendEmptyMessage(DONE);
        return square;
    }

    /** Writes the picture as a JPEG to the app's cache; returns its path, or null when it can't be written. */
    public String saveToFile(Bitmap picture) {
        File file = new File(activity.getCacheDir(), "avatar_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}

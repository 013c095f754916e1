package com.elterel.hy.wsl.txedu.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Saves a picture the user keeps (long press on a photo) as a JPEG in the device's pictures
 * folder, under the name the user typed, and has the gallery list it.
 */
public class ImageSaveUtils {

    /** @return false when there is no picture; the file's write failure is thrown */
    public static boolean saveImage(Bitmap bitmap, String name, Activity activity) throws IOException {
        if (bitmap == null) {
            return false;
        }
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            folder = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }
        if (folder == null || (!folder.isDirectory() && !folder.mkdirs())) {
            return false;
        }
        String fileName = TextUtils.isEmpty(name) ? String.valueOf(System.currentTimeMillis()) : name.replaceAll("[\\\\/:*?\"<>|]", "_");
        File file = new File(folder, fileName + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                return false;
            }
        }
        MediaScannerConnection.scanFile(activity, new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
        return true;
    }

    public static boolean saveBitmap(Bitmap bitmap, String name, Activity activity) throws IOException {
        return saveImage(bitmap, name, activity);
    }
}

package com.elterel.elterel.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Takes a photo with the device's camera app into a file of the app's cache; after the
 * activity's onActivityResult, getPicturePath / getPhotoBitmap read that file.
 */
public enum PhotoTaker {
    Inst;

    private static final String FILE_PROVIDER = "com.elterel.hy.wsl.txedu.fileProvider";

    private String mPicturePath;

    public void takePhoto(Activity activity, int requestCode) {
        File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        File file = new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
        mPicturePath = file.getAbsolutePath();
        Uri uri = FileProvider.getUriForFile(activity, FILE_PROVIDER, file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    public String getPicturePath() {
        return mPicturePath;
    }

    /**
     * The last photo taken; null when there is none.
     */
    public Bitmap getPhotoBitmap() {
        if (mPicturePath == null || !new File(mPicturePath).exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(mPicturePath);
    }
}

package com.elterel.elterel.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks a picture or a video from the device's gallery; the chosen item comes back in the
 * activity's onActivityResult, where getPhotoBitmap / getPicturePath read it.
 */
public enum PhotoPicker {
    Inst;

    private Context mContext;

    public void pickPhoto(Activity activity, int requestCode) {
        pick(activity, requestCode, "image/*", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    public void pickVideo(Activity activity, int requestCode) {
        pick(activity, requestCode, "video/*", MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
    }

    private void pick(Activity activity, int requestCode, String type, Uri collection) {
        mContext = activity.getApplicationContext();
        Intent intent = new Intent(Intent.ACTION_PICK, collection);
        intent.setType(type);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The picked picture; null when the result holds none or it doesn't decode.
     */
    public Bitmap getPhotoBitmap(Intent data) {
        if (data == null || data.getData() == null || mContext == null) {
            return null;
        }
        try (InputStream in = mContext.getContentResolver().openInputStream(data.getData())) {
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A local file holding the picked item: a file uri as it is, other content copied into the
     * app's cache. Null when the result holds nothing readable.
     */
    public String getPicturePath(Intent data) {
        if (data == null || data.getData() == null || mContext == null) {
            return null;
        }
        Uri uri = data.getData();
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File out = new File(mContext.getCacheDir(), "picked_" + System.currentTimeMillis());
        try (InputStream in = mContext.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                return null;
            }
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                os.write(buf, 0, n);
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

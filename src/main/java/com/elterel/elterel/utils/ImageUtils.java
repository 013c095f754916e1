package com.elterel.elterel.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.elterel.utils.BschLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers of the image loader: scaling, circle / ring / rounded-corner shapes, PNG bytes
 * and saving them to a file.
 */
public class ImageUtils {

    /**
     * Scales to exactly width x height; null stays null.
     */
    public static Bitmap zoomBitmap(Bitmap src, int width, int height) {
        if (src == null || width <= 0 || height <= 0) {
            return src;
        }
        return Bitmap.createScaledBitmap(src, width, height, true);
    }

    /**
     * The largest centred circle of the bitmap, transparent outside.
     */
    public static Bitmap getCircleMaskBitmap(Bitmap src) {
        if (src == null) {
            return null;
        }
        int size = Math.min(src.getWidth(), src.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        int left = (src.getWidth() - size) / 2;
        int top = (src.getHeight() - size) / 2;
        canvas.drawBitmap(src, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
        return out;
    }

    /**
     * The circle of getCircleMaskBitmap with a white ring around its edge.
     */
    public static Bitmap getRingBoderBitmap(Bitmap src) {
        Bitmap circle = getCircleMaskBitmap(src);
        if (circle == null) {
            return null;
        }
        int size = circle.getWidth();
        float ring = Math.max(2f, size / 20f);
        Canvas canvas = new Canvas(circle);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ring);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f - ring / 2f, paint);
        return circle;
    }

    /**
     * The bitmap with its corners rounded by radius pixels.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap src, int radius) {
        if (src == null) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        RectF rect = new RectF(0, 0, src.getWidth(), src.getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(src, 0, 0, paint);
        return out;
    }

    /**
     * The bitmap as PNG bytes (the name is the file they are meant for, used in the log); null
     * when there is no bitmap or it doesn't compress.
     */
    public static byte[] compressToPng(String fileName, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
            BschLog.logi("can't compress image for " + fileName);
            return null;
        }
        return out.toByteArray();
    }

    /**
     * Writes the bytes to the file, creating its folder; false when nothing was written.
     */
    public static boolean saveImage(String fileName, byte[] data) {
        if (fileName == null || data == null) {
            return false;
        }
        File file = new File(fileName);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(data);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}

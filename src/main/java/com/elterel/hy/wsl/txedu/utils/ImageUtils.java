package com.elterel.hy.wsl.txedu.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;

import java.util.HashMap;

/**
 * A video's first picture, cut to the size of the place it is shown in; null when the video
 * can't be read.
 */
public class ImageUtils {

    /** A local file or an address. */
    public static Bitmap getVideoThumbnail(String path, int width, int height) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap frame;
        try {
            if (path.startsWith("http://") || path.startsWith("https://")) {
                retriever.setDataSource(path, new HashMap<String, String>());
            } else {
                retriever.setDataSource(path);
            }
            frame = retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        if (frame == null || width <= 0 || height <= 0) {
            return frame;
        }
        return ThumbnailUtils.extractThumbnail(frame, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }
}

package com.elterel.hy.wsl.txedu.utils;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.elterel.hy.wsl.txedu.R;

/**
 * Photo addresses and image loading. The server stores photos as paths relative to its pages
 * ("../upload/a.jpg"), which are served under "/view/".
 */
public class ImageUtils2 {
    /** The host that serves the stored photo paths. */
    private static final String IMAGE_HOST = "http://cloud.school.example";

    /** The stored value as it is, trimmed; "" for none. */
    public static String getImagePath(String stored) {
        return stored == null ? "" : stored.trim();
    }

    /** The stored path as a path of the host, starting with "/" ("../a.jpg" → "/view/a.jpg"). */
    public static String getPhotoPath(String stored) {
        String path = getImagePath(stored);
        if (path.isEmpty()) {
            return path;
        }
        if (path.startsWith("../")) {
            path = "/view/" + path.substring(3);
        }
        return path.startsWith("/") ? path : "/" + path;
    }

    /** An address stays; a stored path becomes its path on the host, which the callers put before it. */
    public static String formatUrl(String stored) {
        String path = getImagePath(stored);
        if (path.isEmpty() || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return getPhotoPath(path);
    }

    /** The photo's full address: an address stays, a stored path goes under the image host. */
    public static String imageUrl(String stored) {
        String url = formatUrl(stored);
        return url.startsWith("/") ? IMAGE_HOST + url : url;
    }

    /** Loads the address into the view, with the default avatar until (or unless) it loads. */
    public static void loadImage(ImageView view, String url) {
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.touxiangm).error(R.mipmap.touxiangm);
        Glide.with(view.getContext()).load(TextUtils.isEmpty(url) ? null : url).apply(options).into(view);
    }

    public static void loadImageResource(ImageView view, int resId) {
        view.setImageResource(resId);
    }

    /** The stored path trimmed, with "/" for "\\" and no leading "~"; "../" parts stay for the callers. */
    public static String cleanPath(String stored) {
        String path = getImagePath(stored).replace('\\', '/');
        return path.startsWith("~") ? path.substring(1) : path;
    }

    /** The path of the photo on its host, starting with "/" ("../a.jpg" → "/view/a.jpg"). */
    public static String getRelativePath(String stored) {
        return getPhotoPath(cleanPath(stored));
    }

    /** Loads a stored path or an address into the view. */
    public static void load(ImageView view, String stored) {
        loadImage(view, imageUrl(cleanPath(stored)));
    }
}

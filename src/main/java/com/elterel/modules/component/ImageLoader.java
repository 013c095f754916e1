/*
 * Wraps Glide loading into image views with fixed options. It first turns a null URL into an empty
 * string and replaces every relative "../../" segment with Constants.homeSchFileURL, then picks
 * the placeholder, sizing and transformations for each method. The two cache-clearing helpers run
 * Glide's memory and disk clearing on the thread each one requires.
 */
package com.elterel.modules.component;

import android.content.Context;
import android.widget.ImageView;

import com.elterel.modules.R;
import com.elterel.modules.app.Constants;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.engine.GlideApp;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import jp.wasabeef.glide.transformations.CropSquareTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ImageLoader {

    /**
     * Decodes at exactly w by h pixels via override, with the cross-fade animation disabled.
     */
    public static void load(Context context, String url, ImageView iv, int w, int h) {
        if (url == null) {
            url = "";
        }
        // String.replace swaps every occurrence, not just a leading one: with homeSchFileURL set
        // to H, "../../upload/a.jpg" becomes H followed by "upload/a.jpg"; homeSchFileURL must not
        // be null here, because replace rejects a null replacement.
        url = url.replace("../../", Constants.homeSchFileURL);
        GlideApp.with(context)
                .load(url)
                .placeholder(R.drawable.picture_icon_placeholder)
                .override(w, h)
                .dontAnimate()
                .into(iv);
    }

    public static void loadAvatar(Context context, String url, ImageView iv) {
        if (url == null) {
            url = "";
        }
        url = url.replace("../../", Constants.homeSchFileURL);
        GlideApp.with(context)
                .load(url)
                .placeholder(R.mipmap.leu_ic_avatar)
                .centerCrop()
                .dontAnimate()
                .into(iv);
    }

    /**
     * Scales with centerInside, so the whole image fits inside the view without cropping; the
     * placeholder comes from the caller, and the animation is left at Glide's default.
     */
    public static void loadCenterCrop(Context context, String url, ImageView iv, int defaultImage) {
        if (url == null) {
            url = "";
        }
        url = url.replace("../../", Constants.homeSchFileURL);
        GlideApp.with(context)
                .load(url)
                .placeholder(defaultImage)
                .centerInside()
                .into(iv);
    }

    /**
     * Rounds all corners by radius pixels with a zero margin, through bitmapTransform.
     */
    public static void loadRoundedCorners(Context context, String url, ImageView iv, int radius) {
        if (url == null) {
            url = "";
        }
        url = url.replace("../../", Constants.homeSchFileURL);
        GlideApp.with(context)
                .load(url)
                .placeholder(R.drawable.picture_icon_placeholder)
                .dontAnimate()
                .apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new RoundedCornersTransformation(radius, 0)))).into(iv);
    }

    /**
     * The square crop runs before the rounding so that the rounded corners land on the final
     * square; in the reverse order, cropping a non-square image would cut them off.
     */
    public static void loadRoundedCornersSquare(Context context, String url, ImageView iv, int radius) {
        if (url == null) {
            url = "";
        }
        url = url.replace("../../", Constants.homeSchFileURL);
        GlideApp.with(context)
                .load(url)
                .placeholder(R.drawable.picture_icon_placeholder)
                .dontAnimate()
                .apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new CropSquareTransformation(), new RoundedCornersTransformation(radius, 0)))).into(iv);
    }

    /**
     * Loads a resource id, so no URL rewriting happens and Constants.homeSchFileURL is not needed.
     */
    public static void loadRoundedCornersSquare(Context context, int res, ImageView iv, int radius) {
        GlideApp.with(context)
                .load(res)
                .placeholder(R.drawable.picture_icon_placeholder)
                .dontAnimate()
                .apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new CropSquareTransformation(), new RoundedCornersTransformation(radius, 0)))).into(iv);
    }

    /**
     * DiskCacheStrategy.DATA caches only the fetched source data, not resized results, and no
     * placeholder or sizing is set.
     */
    public static void loadResource(Context context, String url, ImageView iv) {
        if (url == null) {
            url = "";
        }
        url = url.replace("../../", Constants.homeSchFileURL);
        GlideApp.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(iv);
    }

    public static void clearMemory() {
        // Glide requires clearMemory on the main thread, hence the subscription on the main
        // scheduler; the result is not observed, so an error goes to RxJava's global error
        // handler.
        Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                Glide.get(ApplicationEnum.instance.getApplication()).clearMemory();
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
    }

    public static void clearDiskCache() {
        // clearDiskCache must run off the main thread, so it is subscribed on the io scheduler.
        Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                Glide.get(ApplicationEnum.instance.getApplication()).clearDiskCache();
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }
}

// Stand-in for PictureSelector 2.x (com.luck.picture.lib.engine.GlideRequest, Glide's generated
// API): a Glide RequestBuilder whose request options are set in the chain and applied at into().
package com.luck.picture.lib.engine;

import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;

public class GlideRequest<T> {

    private RequestBuilder<T> mBuilder;
    private RequestOptions mOptions = new RequestOptions();

    GlideRequest(RequestBuilder<T> builder) {
        mBuilder = builder;
    }

    public GlideRequest<T> load(String url) {
        mBuilder = mBuilder.load(url);
        return this;
    }

    public GlideRequest<T> load(Uri uri) {
        mBuilder = mBuilder.load(uri);
        return this;
    }

    public GlideRequest<T> load(Integer resourceId) {
        mBuilder = mBuilder.load(resourceId);
        return this;
    }

    public GlideRequest<T> load(Object model) {
        mBuilder = mBuilder.load(model);
        return this;
    }

    public GlideRequest<T> apply(RequestOptions options) {
        mOptions = mOptions.apply(options);
        return this;
    }

    public GlideRequest<T> placeholder(int resourceId) {
        mOptions = mOptions.placeholder(resourceId);
        return this;
    }

    public GlideRequest<T> dontAnimate() {
        mOptions = mOptions.dontAnimate();
        return this;
    }

    public GlideRequest<T> override(int width, int height) {
        mOptions = mOptions.override(width, height);
        return this;
    }

    public GlideRequest<T> centerCrop() {
        mOptions = mOptions.centerCrop();
        return this;
    }

    public GlideRequest<T> centerInside() {
        mOptions = mOptions.centerInside();
        return this;
    }

    public GlideRequest<T> diskCacheStrategy(DiskCacheStrategy strategy) {
        mOptions = mOptions.diskCacheStrategy(strategy);
        return this;
    }

    public ViewTarget<ImageView, T> into(ImageView view) {
        return mBuilder.apply(mOptions).into(view);
    }

    public <Y extends Target<T>> Y into(Y target) {
        return mBuilder.apply(mOptions).into(target);
    }
}

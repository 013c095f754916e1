// Stand-in for PictureSelector 2.x (com.luck.picture.lib.engine.GlideRequests, Glide's generated
// API): starts a GlideRequest for a bitmap, a gif or a drawable over Glide's RequestManager.
package com.luck.picture.lib.engine;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;

public class GlideRequests {

    private final RequestManager mManager;

    GlideRequests(RequestManager manager) {
        mManager = manager;
    }

    public GlideRequest<Bitmap> asBitmap() {
        return new GlideRequest<>(mManager.asBitmap());
    }

    public GlideRequest<GifDrawable> asGif() {
        return new GlideRequest<>(mManager.asGif());
    }

    public GlideRequest<Drawable> load(String url) {
        return new GlideRequest<>(mManager.load(url));
    }

    public GlideRequest<Drawable> load(Uri uri) {
        return new GlideRequest<>(mManager.load(uri));
    }

    public GlideRequest<Drawable> load(Integer resourceId) {
        return new GlideRequest<>(mManager.load(resourceId));
    }

    public GlideRequest<Drawable> load(Object model) {
        return new GlideRequest<>(mManager.load(model));
    }
}

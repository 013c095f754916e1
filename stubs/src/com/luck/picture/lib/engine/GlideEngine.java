// Stand-in for PictureSelector 2.x (com.luck.picture.lib.engine.GlideEngine): the image engine
// handed to loadImageEngine, loading through Glide 4.
package com.luck.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideEngine implements ImageEngine {

    private static GlideEngine sInstance;

    private GlideEngine() {
    }

    public static synchronized GlideEngine createGlideEngine() {
        if (sInstance == null) {
            sInstance = new GlideEngine();
        }
        return sInstance;
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }
}

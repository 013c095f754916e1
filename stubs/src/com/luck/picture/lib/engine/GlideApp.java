// Stand-in for PictureSelector 2.x (com.luck.picture.lib.engine.GlideApp, Glide's generated API):
// GlideApp.with(context) gives requests whose options are set in the chain, over Glide 4.
package com.luck.picture.lib.engine;

import android.content.Context;

import com.bumptech.glide.Glide;

public final class GlideApp {

    private GlideApp() {
    }

    public static GlideRequests with(Context context) {
        return new GlideRequests(Glide.with(context));
    }
}

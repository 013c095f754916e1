package com.elterel.hy.wsl.txedu.mainmodule;

import android.content.Context;

import com.elterel.hy.wsl.txedu.utils.ImageUtils2;

/**
 * Picture grid of a recipe: the cells show the server's reduced previews (PreImg.ashx, as wide as a
 * cell) of the stored pictures rather than the pictures themselves.
 */
public class PictureGridAdapter extends ImageGridAdapter {

    public PictureGridAdapter(String[] paths, Context context, String apiUrl, String doname, int margin) {
        super(paths, context, apiUrl, doname, margin);
    }

    @Override
    protected String imageUrl(String path) {
        return "http://cloud.school.example/apps/PreImg.ashx?preimg=" + ImageUtils2.getPhotoPath(path)
                + "&width=" + cellWidth() + "&mode=W";
    }
}

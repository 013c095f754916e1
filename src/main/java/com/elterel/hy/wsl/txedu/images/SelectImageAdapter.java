package com.elterel.hy.wsl.txedu.images;

import android.app.Activity;

import java.util.ArrayList;

/**
 * The picked-pictures grid of the growth record form: the same grid as ImageGridAdapter.
 */
public class SelectImageAdapter extends ImageGridAdapter {

    public SelectImageAdapter(Activity activity, ArrayList<String> images, int maxCount) {
        super(activity, images, maxCount);
    }
}

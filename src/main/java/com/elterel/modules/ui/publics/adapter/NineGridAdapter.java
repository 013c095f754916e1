/*
 * Gives the nine-grid image view its loading and click behaviour: each string is loaded
 * center-cropped with a placeholder, and a tap previews the whole list from the tapped index.
 */
package com.elterel.modules.ui.publics.adapter;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.elterel.modules.R;
import com.elterel.modules.component.ImageLoader;
import com.elterel.modules.util.MyUtil;
import com.elterel.modules.widget.nine_grid_image_view.NineGridImageViewAdapter;

import java.util.List;

public class NineGridAdapter extends NineGridImageViewAdapter<String> {
    @Override
    protected void onDisplayImage(Context context, ImageView imageView, String s) {
        ImageLoader.loadCenterCrop(context, s, imageView, R.drawable.picture_icon_placeholder);
    }

    @Override
    protected void onItemImageClick(Context context, ImageView imageView, int index, List<String> list) {
        // The context is cast to Activity, so the grid must be created with an activity context.
        MyUtil.previewPhoto((Activity) context, list, index);
    }
}

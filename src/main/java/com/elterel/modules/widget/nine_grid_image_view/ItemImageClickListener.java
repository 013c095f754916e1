/*
 * Defines the callback a nine-grid image view uses to report a tap on one image.
 */
package com.elterel.modules.widget.nine_grid_image_view;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

public interface ItemImageClickListener<T> {
    void onItemImageClick(Context context, ImageView imageView, int index, List<T> list);
}

package com.elterel.modules.widget.nine_grid_image_view;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

/**
 * Tells a NineGridImageView how to show one item of type T in a cell and what a tap does.
 */
public abstract class NineGridImageViewAdapter<T> {

    /**
     * Loads item t into the cell's image view.
     */
    protected abstract void onDisplayImage(Context context, ImageView imageView, T t);

    /**
     * A cell was tapped (when the grid has no ItemImageClickListener); nothing by default.
     */
    protected void onItemImageClick(Context context, ImageView imageView, int index, List<T> list) {
    }

    /**
     * The image view of a new cell: square-cropped.
     */
    protected ImageView generateImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}

package com.elterel.hy.wsl.txedu.images;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.elterel.hy.wsl.txedu.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the pictures picked for sending: one square cell per picture file, then, while fewer
 * than maxCount are picked, the "add" cell (the last one), which the screen answers by opening the
 * picture picker and handing the picked paths to addImages.
 */
public class ImageGridAdapter extends BaseAdapter {
    private final Activity activity;
    private final ArrayList<String> images;
    private final int maxCount;

    public ImageGridAdapter(Activity activity, ArrayList<String> images, int maxCount) {
        this.activity = activity;
        this.images = images;
        this.maxCount = maxCount;
    }

    /**
     * Starts with no picture.
     */
    public void init() {
        images.clear();
        refresh();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * The picked picture paths (the adapter's own list).
     */
    public List<String> getImages() {
        return images;
    }

    public List<String> getImagePaths() {
        return getImages();
    }

    /**
     * Adds the paths not picked yet, up to maxCount pictures; the caller may clear its list after.
     */
    public void addImages(List<String> paths) {
        if (paths != null) {
            for (String path : paths) {
                if (images.size() < maxCount && !images.contains(path)) {
                    images.add(path);
                }
            }
        }
        refresh();
    }

    public void addImagePaths(List<String> paths) {
        addImages(paths);
    }

    @Override
    public int getCount() {
        return images.size() < maxCount ? images.size() + 1 : images.size();
    }

    @Override
    public Object getItem(int position) {
        return position < images.size() ? images.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView cell = convertView instanceof ImageView ? (ImageView) convertView : new ViewHolder.SquareImageView(activity);
        cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (position < images.size()) {
            Glide.with(activity).load(new File(images.get(position)))
                    .apply(new RequestOptions().centerCrop().placeholder(R.drawable.iv_img_loading))
                    .into(cell);
        } else {
            Glide.with(activity).clear(cell);
            cell.setScaleType(ImageView.ScaleType.CENTER);
            cell.setImageResource(R.mipmap.leu_ic_pic_plus);
        }
        return cell;
    }
}

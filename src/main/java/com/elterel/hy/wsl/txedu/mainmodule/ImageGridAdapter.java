package com.elterel.hy.wsl.txedu.mainmodule;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.utils.ImageUtils2;

/**
 * Grid of the stored pictures of a post (WrapGridView: one column for a single picture, three
 * otherwise). Each path is a stored photo path of the image host; with an API address the picture
 * comes from the user's own domain (doname) instead, as the picture pager does. margin is the
 * width in dp that the row takes around the grid, so the cells split the rest of the screen.
 */
public class ImageGridAdapter extends BaseAdapter {
    private static final String IMAGE_HOST = "http://cloud.school.example";

    private final String[] paths;
    private final Context context;
    private final String apiUrl;
    private final String doname;
    private final int margin;

    public ImageGridAdapter(String[] paths, Context context, String apiUrl, String doname, int margin) {
        this.paths = paths;
        this.context = context;
        this.apiUrl = apiUrl;
        this.doname = doname;
        this.margin = margin;
    }

    /**
     * The address of the stored path.
     */
    protected String imageUrl(String path) {
        String url = ImageUtils2.imageUrl(path);
        if (!TextUtils.isEmpty(apiUrl) && !TextUtils.isEmpty(doname)) {
            url = url.replace(IMAGE_HOST, doname);
        }
        return url;
    }

    /**
     * Width in pixels of one cell.
     */
    protected int cellWidth() {
        float density = context.getResources().getDisplayMetrics().density;
        int width = context.getResources().getDisplayMetrics().widthPixels - Math.round(margin * density);
        return Math.max(width, 1) / (getCount() == 1 ? 1 : 3);
    }

    @Override
    public int getCount() {
        return paths.length;
    }

    @Override
    public Object getItem(int position) {
        return paths[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView cell = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        int width = cellWidth();
        // a single picture gets a wide cell, the others square ones
        int height = getCount() == 1 ? width * 2 / 3 : width;
        // a reused cell keeps its params: the grid marks the cell it measured in them (forceAdd), and
        // new ones would attach it without the window, so its picture's size never comes
        ViewGroup.LayoutParams params = cell.getLayoutParams();
        if (params == null) {
            params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        params.height = height;
        cell.setLayoutParams(params);
        cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String path = paths[position];
        if (TextUtils.isEmpty(path == null ? null : path.trim())) {
            Glide.with(context).clear(cell);
            cell.setImageResource(R.drawable.rc_grid_image_default);
        } else {
            Glide.with(context).load(imageUrl(path))
                    .apply(new RequestOptions().centerCrop().placeholder(R.drawable.iv_img_loading)
                            .error(R.drawable.rc_grid_image_default).diskCacheStrategy(DiskCacheStrategy.DATA))
                    .into(cell);
        }
        return cell;
    }
}

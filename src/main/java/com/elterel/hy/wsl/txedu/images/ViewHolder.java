package com.elterel.hy.wsl.txedu.images;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.elterel.hy.wsl.txedu.R;

import java.io.File;

/**
 * Row of a BaseListAdapter: a picture tile (the picture id_item_image, its select button
 * id_item_select, the "add" tile id_item_image2), built once and kept in the row's tag. A row shows
 * the views its adapter asked for with getView on the last bind, so a recycled row never keeps a
 * view of another kind of row.
 */
public class ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final FrameLayout convertView;

    private ViewHolder(Context context) {
        convertView = new FrameLayout(context);
        ImageView image = new SquareImageView(context);
        image.setId(R.id.id_item_image);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        convertView.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageButton select = new ImageButton(context);
        select.setId(R.id.id_item_select);
        select.setBackgroundColor(Color.TRANSPARENT);
        convertView.addView(select, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        LinearLayout add = new LinearLayout(context);
        add.setId(R.id.id_item_image2);
        add.setGravity(Gravity.CENTER);
        ImageView plus = new ImageView(context);
        plus.setImageResource(R.mipmap.leu_ic_pic_plus);
        add.addView(plus);
        convertView.addView(add, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        convertView.setTag(this);
    }

    /**
     * The holder of a recycled row, or a new one; all its views hidden until asked for.
     */
    public static ViewHolder get(Context context, View convertView) {
        ViewHolder holder = convertView == null ? new ViewHolder(context) : (ViewHolder) convertView.getTag();
        for (int i = 0; i < holder.convertView.getChildCount(); i++) {
            holder.convertView.getChildAt(i).setVisibility(View.GONE);
        }
        return holder;
    }

    public View getConvertView() {
        return convertView;
    }

    /**
     * The view with this id, shown.
     */
    public View getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        view.setVisibility(View.VISIBLE);
        return view;
    }

    /**
     * Loads the picture file at path into the image view with this id.
     */
    public ViewHolder setImagePath(int viewId, String path) {
        ImageView image = (ImageView) getView(viewId);
        Glide.with(image.getContext()).load(new File(path))
                .apply(new RequestOptions().centerCrop().placeholder(R.drawable.iv_img_loading))
                .into(image);
        return this;
    }

    /**
     * A picture as high as it is wide.
     */
    static class SquareImageView extends ImageView {
        SquareImageView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}

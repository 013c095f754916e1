/*
 * Shows picked media as thumbnails with delete icons, followed by one add tile while fewer than
 * selectMax items are held. The item count and view type both come from the data size: the
 * position equal to the size is the add tile. Taps on that tile go to the base adapter's child
 * click callback, and delete taps remove entries directly from the adapter's data list.
 */
package com.elterel.modules.ui.publics.adapter;

import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elterel.modules.R;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.GlideApp;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DateUtils;
import com.luck.picture.lib.tools.SdkVersionUtils;

import java.util.List;

public class FileSelectedAdapter extends BaseQuickAdapter<LocalMedia, BaseViewHolder> {
    //列表项类型：添加按钮、已选文件
    private static final int TYPE_CAMERA = 1;
    private static final int TYPE_PICTURE = 2;
    /**
     * Limit on items before the add tile disappears; defaults to 9 and is changed through
     * setSelectMax.
     */
    private int selectMax = 9;
    private boolean isAndroidQ;

    public FileSelectedAdapter(@Nullable List<LocalMedia> data) {
        super(R.layout.leu_item_grid_selected_img, data);
        // Checked once at construction; it decides whether uncompressed files are loaded as a Uri.
        isAndroidQ = SdkVersionUtils.checkedAndroid_Q();
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    @Override
    protected void convert(final BaseViewHolder helper, LocalMedia item) {
        final TextView tvDuration = helper.getView(R.id.tv_duration);
        final ImageView imageView = helper.getView(R.id.fiv);
        if (getItemViewType(helper.getAdapterPosition()) == TYPE_CAMERA) {
            imageView.setImageResource(R.mipmap.leu_ic_pic_plus);
            // Registers the tile for the adapter's child click callback, leaving the add action to
            // the host.
            helper.addOnClickListener(R.id.fiv);
            helper.setVisible(R.id.iv_del, false);
        } else {
            helper.setVisible(R.id.iv_del, true);
            helper.setOnClickListener(R.id.iv_del, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The position is read at click time, so earlier removals don't shift it;
                    // stale or out-of-range positions are ignored.
                    int index = helper.getAdapterPosition();
                    if (index == RecyclerView.NO_POSITION || getData().size() <= index) {
                        return;
                    }
                    getData().remove(index);
                    notifyItemRemoved(index);
                    // Rebinds everything after the removed item so positions and the add tile
                    // refresh. With selectMax 9, nine items give a count of nine and no add tile;
                    // after one delete the count is still nine, eight items plus the add tile at
                    // position 8.
                    notifyItemRangeChanged(index, getData().size());
                }
            });
            // Entries without a path keep their delete icon but get no thumbnail or duration.
            if (item == null || TextUtils.isEmpty(item.getPath())) {
                return;
            }
            String path;
            // The compressed file is preferred when one exists.
            if (item.isCompressed()) {
                path = item.getCompressPath();
            } else {
                path = item.getPath();
            }
            final boolean isVideo = PictureMimeType.eqVideo(item.getMimeType());
            tvDuration.setVisibility(isVideo ? View.VISIBLE : View.GONE);
            if (isVideo) {
                tvDuration.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.picture_icon_video, 0, 0, 0);
                tvDuration.setText(DateUtils.formatDurationTime(item.getDuration()));
            }
            // On Android Q and later an uncompressed path is loaded as a parsed Uri; compressed
            // paths stay plain file paths.
            GlideApp.with(mContext)
                    .load(isAndroidQ && !item.isCompressed() ? Uri.parse(path) : path)
                    .centerCrop()
                    .placeholder(R.color.leu_white)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);

        }

    }

    @Override
    public int getItemCount() {
        //因为有个添加按钮在列表中
        if (getData().size() < selectMax) {
            // One extra slot for the add tile while below the limit.
            return getData().size() + 1;
        } else {
            return getData().size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        //位置等于数据数量时加载加号的选择图片按钮，其它情况加载图片
        if (isShowAddItem(position)) {
            return TYPE_CAMERA;
        } else {
            return TYPE_PICTURE;
        }
    }

    /**
     * 判断是否为添加按钮项
     */
    private boolean isShowAddItem(int position) {
        // True only at the index one past the last item.
        return position == getData().size();
    }
}

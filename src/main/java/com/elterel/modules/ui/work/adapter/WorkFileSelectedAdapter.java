/*
 * Shows media picked with PictureSelector as grid thumbnails with an optional delete button. The
 * load source is the compressed path when the item is compressed, otherwise its original path.
 * That path is parsed as a Uri only when checkedAndroid_Q() is true and the item is uncompressed.
 * Images and videos load through GlideApp, cropped square and rounded at 20, while audio shows a
 * blue shape with a formatted duration. Delete clicks reach the host's OnItemChildClickListener.
 */
package com.elterel.modules.ui.work.adapter;

import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.elterel.modules.R;
import com.elterel.modules.component.ImageLoader;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.GlideApp;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DateUtils;
import com.luck.picture.lib.tools.SdkVersionUtils;

import java.util.List;

import jp.wasabeef.glide.transformations.CropSquareTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class WorkFileSelectedAdapter extends BaseQuickAdapter<LocalMedia, BaseViewHolder> {
    /**
     * Controls the delete icon for every row. It is fixed when the adapter is built.
     */
    private boolean mIsShowDel;

    public WorkFileSelectedAdapter(@Nullable List<LocalMedia> data, boolean isShowDel) {
        super(R.layout.leu_item_grid_work_file_select, data);
        mIsShowDel = isShowDel;
    }

    /**
     * Evaluated once when the adapter is created, not on each bind.
     */
    private boolean isAndroidQ = SdkVersionUtils.checkedAndroid_Q();

    @Override
    protected void convert(BaseViewHolder helper, LocalMedia item) {
        // A null item or an empty path returns before anything is set, including the delete icon,
        // so the recycled row keeps its previous content.
        if (item == null || TextUtils.isEmpty(item.getPath())) {
            return;
        }
        String path;
        if (item.isCompressed()) {
            path = item.getCompressPath();
        } else {
            path = item.getPath();
        }
        ImageView ivPic = helper.getView(R.id.id_img_pic);
        //缩略图
        if (PictureMimeType.eqImage(item.getMimeType())) {
            // Images hide the tag and the duration. Glide shows the placeholder while loading and
            // skips the fade. It crops the image to a square, then rounds its corners with radius
            // 20 and margin 0.
            helper.setGone(R.id.id_img_tag, false)
                    .setGone(R.id.id_txt_time_duration, false);
            GlideApp.with(mContext)
                    .load(isAndroidQ && !item.isCompressed() ? Uri.parse(path) : path)
                    .placeholder(R.drawable.picture_icon_placeholder)
                    .dontAnimate()
                    .apply(RequestOptions.bitmapTransform(new MultiTransformation<>(
                            new CropSquareTransformation(),
                            new RoundedCornersTransformation(20, 0))))
                    .into(ivPic);
        } else if (PictureMimeType.eqAudio(item.getMimeType())) {
            // Audio has no picture to load, so the thumbnail is the blue shape and the duration
            // comes from the item, formatted by DateUtils.formatDurationTime.
            long duration = item.getDuration();
            helper.setGone(R.id.id_img_tag, true)
                    .setGone(R.id.id_txt_time_duration, true)
                    .setImageResource(R.id.id_img_tag, R.drawable.leu_selector_audio)
                    .setText(R.id.id_txt_time_duration, DateUtils.formatDurationTime(duration));
            ImageLoader.loadRoundedCornersSquare(mContext, R.drawable.leu_shape_blue, ivPic, 20);
        } else if (PictureMimeType.eqVideo(item.getMimeType())) {
            // Video shows the play tag and duration and loads the thumbnail through Glide with the
            // same crop and rounding as images.
            long duration = item.getDuration();
            helper.setGone(R.id.id_img_tag, true)
                    .setGone(R.id.id_txt_time_duration, true)
                    .setImageResource(R.id.id_img_tag, R.mipmap.leu_ic_video_play)
                    .setText(R.id.id_txt_time_duration, DateUtils.formatDurationTime(duration));
            GlideApp.with(mContext)
                    .load(isAndroidQ && !item.isCompressed() ? Uri.parse(path) : path)
                    .placeholder(R.drawable.picture_icon_placeholder)
                    .dontAnimate()
                    .apply(RequestOptions.bitmapTransform(new MultiTransformation<>(
                            new CropSquareTransformation(),
                            new RoundedCornersTransformation(20, 0))))
                    .into(ivPic);
        }

        // Reached for every image, audio or video item, and also for other MIME types, which get
        // no thumbnail update. The icon is registered as a child click so the host receives the
        // item position.
        helper.setGone(R.id.iv_del, mIsShowDel)
                .addOnClickListener(R.id.iv_del);
    }
}

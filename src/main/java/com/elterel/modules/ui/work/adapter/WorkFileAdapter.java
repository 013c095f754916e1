/*
 * Binds WorkFileBean items to rounded square thumbnails, choosing how by fileTypeId. Type 1 loads
 * the image from its file name. Type 3 shows a blue shape with an audio tag and a duration. Type 2
 * shows the screen-file thumbnail with a play tag and a duration. getItemCount limits the
 * collapsed list to its first three items.
 */
package com.elterel.modules.ui.work.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.elterel.modules.R;
import com.elterel.modules.component.ImageLoader;
import com.elterel.modules.model.bean.WorkFileBean;
import com.elterel.modules.util.DateUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class WorkFileAdapter extends BaseQuickAdapter<WorkFileBean, BaseViewHolder> {

    /**
     * When false, only the first three items are counted and bound.
     */
    private boolean mIfShowAll = false;

    public WorkFileAdapter(@Nullable List<WorkFileBean> data, boolean showAll) {
        super(R.layout.leu_item_list_work_file, data);
        mIfShowAll = showAll;
    }

    /**
     * Changes only the count. The list does not refresh until the caller notifies the adapter.
     */
    public void setIfShowAll(boolean ifShowAll) {
        this.mIfShowAll = ifShowAll;
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkFileBean item) {
        ImageView ivPic = helper.getView(R.id.id_img_pic);
        // A fileTypeId other than 1, 2 or 3 sets nothing, so a recycled row keeps the previous
        // item's thumbnail and tags.
        if (item.getFileTypeId() == 1) {    //图片
            helper.setGone(R.id.id_img_tag, false)
                    .setGone(R.id.id_txt_time_duration, false);
            ImageLoader.loadRoundedCornersSquare(mContext, item.getFileName(), ivPic, 20);

        } else if (item.getFileTypeId() == 3) {
            //音频
            helper.setGone(R.id.id_img_tag, true)
                    .setGone(R.id.id_txt_time_duration, true)
                    .setImageResource(R.id.id_img_tag, R.drawable.leu_selector_audio)
                    .setText(R.id.id_txt_time_duration, DateUtil.formatSecond2Time(item.getVideoTime()));
            ImageLoader.loadRoundedCornersSquare(mContext, R.drawable.leu_shape_blue, ivPic, 20);

        } else if (item.getFileTypeId() == 2) {
            //视频
            helper.setGone(R.id.id_img_tag, true)
                    .setGone(R.id.id_txt_time_duration, true)
                    .setImageResource(R.id.id_img_tag, R.mipmap.leu_ic_video_play)
                    .setText(R.id.id_txt_time_duration,DateUtil.formatSecond2Time(item.getVideoTime()));
            ImageLoader.loadRoundedCornersSquare(mContext, item.getScreenFileName(), ivPic, 20);
        }
    }

    @Override
    public int getItemCount() {
        // For example, 5 files give 5 when expanded and min(3, 5) = 3 when collapsed, while 2
        // files give 2 either way.
        if (mIfShowAll) {
            return this.getData().size();
        }
        // 未展开时最多显示3个
        return Math.min(3, this.getData().size());
    }
}

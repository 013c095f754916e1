/*
 * Binds one submitted-work row: avatar, name, the submission date after the "提交于" prefix, and a
 * status label. The label shows "已完成" when isComplete is 3. Otherwise it shows a clickable "批阅"
 * when status is 2, and stays blank in every other case.
 */
package com.elterel.modules.ui.work.adapter;

import android.widget.TextView;

import com.elterel.modules.R;
import com.elterel.modules.component.ImageLoader;
import com.elterel.modules.model.bean.WorkCommitBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

public class WorkTeaInfoSubmittedAdapter extends BaseQuickAdapter<WorkCommitBean, BaseViewHolder> {
    public WorkTeaInfoSubmittedAdapter() {
        super(R.layout.leu_item_list_work_tea_info_submitted);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkCommitBean item) {
        CircleImageView imgAvatar = (CircleImageView) helper.getView(R.id.id_img_avatar);
        ImageLoader.loadAvatar(mContext, item.getProfilePicture(), imgAvatar);
        helper.setText(R.id.id_txt_name, item.getUserName())
                .setText(R.id.id_txt_publish_time, "提交于" + item.getDate());

        TextView txtStatus = (TextView) helper.getView(R.id.id_txt_status);

        // isComplete is checked before status, so a completed record never shows the review
        // action, whatever its status.
        if (item.getIsComplete() == 3) {
            txtStatus.setText("已完成");
            txtStatus.setTextColor(mContext.getResources().getColor(R.color.leu_text_grey_666));
            txtStatus.setBackgroundColor(mContext.getResources().getColor(R.color.leu_bg_white));
            // The click listener is cleared because the holder may be recycled from a row where
            // the label was clickable.
            txtStatus.setOnClickListener(null);

        } else {//还未完成

            if (item.getStatus() == 2) {//老师批阅
                txtStatus.setText("批阅");
                txtStatus.setTextColor(mContext.getResources().getColor(R.color.leu_blue_00));
                txtStatus.setBackgroundResource(R.drawable.leu_shape_stroke_blue_00);
                // addOnClickListener sends taps on the label to the adapter's item-child click
                // listener set by the owner, not to a handler in this class.
                helper.addOnClickListener(R.id.id_txt_status);
            } else {
                txtStatus.setText("");
                txtStatus.setTextColor(mContext.getResources().getColor(R.color.leu_text_grey_666));
                txtStatus.setBackgroundColor(mContext.getResources().getColor(R.color.leu_bg_white));
                txtStatus.setOnClickListener(null);
            }
        }
    }
}

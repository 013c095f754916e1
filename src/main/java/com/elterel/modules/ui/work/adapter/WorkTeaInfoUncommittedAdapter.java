/*
 * Binds one row per student who has not submitted, showing avatar and name. Taps on the three icon
 * views are sent to the adapter's item-child click listener, where the owning screen reacts by
 * view id.
 */
package com.elterel.modules.ui.work.adapter;

import com.elterel.modules.R;
import com.elterel.modules.component.ImageLoader;
import com.elterel.modules.model.bean.WorkTeaDetailBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

public class WorkTeaInfoUncommittedAdapter extends BaseQuickAdapter<WorkTeaDetailBean.NoCommitBean, BaseViewHolder> {
    public WorkTeaInfoUncommittedAdapter() {
        super(R.layout.leu_item_list_work_tea_info_uncommitted);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkTeaDetailBean.NoCommitBean item) {
        CircleImageView imgAvatar = (CircleImageView) helper.getView(R.id.id_img_avatar);
        ImageLoader.loadAvatar(mContext, item.getProfilePicture(), imgAvatar);
        helper.setText(R.id.id_txt_name, item.getName())
                .addOnClickListener(R.id.ic_img_alarm)
                .addOnClickListener(R.id.ic_img_msg)
                .addOnClickListener(R.id.ic_img_tel)
        ;
    }
}

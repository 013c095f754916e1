/*
 * Binds each submitted work entry into a row with only the avatar and user name. It registers
 * ic_img_alarm, ic_img_msg and ic_img_tel as child clicks, so the owning screen's item-child
 * listener handles them.
 */
package com.elterel.modules.ui.work.adapter;

import com.elterel.modules.R;
import com.elterel.modules.component.ImageLoader;
import com.elterel.modules.model.bean.WorkCommitBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

public class WorkTeaInfoCorrectAdapter extends BaseQuickAdapter<WorkCommitBean, BaseViewHolder> {

    public WorkTeaInfoCorrectAdapter() {
        super(R.layout.leu_item_list_work_tea_info_uncommitted);
    }


    @Override
    protected void convert(BaseViewHolder helper, WorkCommitBean item) {
        final CircleImageView imageView = helper.getView(R.id.id_img_avatar);
        ImageLoader.loadAvatar(mContext, item.getProfilePicture(), imageView);
        // All three icons are registered on every bind, so one item-child listener can tell them
        // apart by view id.
        helper.setText(R.id.id_txt_name, item.getUserName())
                .addOnClickListener(R.id.ic_img_alarm)
                .addOnClickListener(R.id.ic_img_msg)
                .addOnClickListener(R.id.ic_img_tel);
    }
}

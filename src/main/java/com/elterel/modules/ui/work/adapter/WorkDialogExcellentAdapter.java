/*
 * Binds each WorkCommitBean to a list row showing the submitter's avatar, loaded through
 * ImageLoader, and the user name. No click listeners are registered here.
 */
package com.elterel.modules.ui.work.adapter;

import com.elterel.modules.R;
import com.elterel.modules.component.ImageLoader;
import com.elterel.modules.model.bean.WorkCommitBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

public class WorkDialogExcellentAdapter extends BaseQuickAdapter<WorkCommitBean, BaseViewHolder> {

    public WorkDialogExcellentAdapter() {
        super(R.layout.leu_item_list_work_excellent);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkCommitBean item) {
        CircleImageView imageView = helper.getView(R.id.id_img_avatar);
        ImageLoader.loadAvatar(mContext, item.getProfilePicture(), imageView);
        helper.setText(R.id.id_txt_name, item.getUserName());
    }
}

/*
 * Binds each family member to one row: the photo loads through ImageLoader into the circular
 * image, and the name and account go into two text views.
 */
package com.elterel.modules.ui.bindcode.adapter;

import com.elterel.modules.R;
import com.elterel.modules.component.ImageLoader;
import com.elterel.modules.model.bean.BindFamListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * One row per family member following the student: photo, name and account.
 */
public class ShareInvitationAdapter extends BaseQuickAdapter<BindFamListBean.FamBean, BaseViewHolder> {

    /**
     * The row layout is fixed here, so callers pass no layout and no initial list.
     */
    public ShareInvitationAdapter() {
        super(R.layout.leu_item_list_share_invitation);
    }

    @Override
    protected void convert(BaseViewHolder helper, BindFamListBean.FamBean item) {
        CircleImageView imgAvatar = helper.getView(R.id.id_img_avatar);
        ImageLoader.loadAvatar(mContext, item.getUserPhoto(), imgAvatar);
        // Both setText calls chain on the same holder; getUserCode fills the account text.
        helper.setText(R.id.id_txt_name, item.getUserName())
                .setText(R.id.id_txt_code, item.getUserCode());
    }
}

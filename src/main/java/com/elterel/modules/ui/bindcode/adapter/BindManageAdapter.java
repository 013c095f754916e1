/*
 * Binds each BindManageListBean to one row. The avatar loads through ImageLoader into the circular
 * image, and the name is set as text. The cancel view is registered as a child-click target, so
 * the owning screen handles the cancel taps.
 */
package com.elterel.modules.ui.bindcode.adapter;

import com.elterel.modules.R;
import com.elterel.modules.component.ImageLoader;
import com.elterel.modules.model.bean.BindManageListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * One row per followed student: photo, name and the cancel-follow button, whose taps go to the
 * child-click listener.
 */
public class BindManageAdapter extends BaseQuickAdapter<BindManageListBean, BaseViewHolder> {

    /**
     * Only the row layout is given; the rows come from data set on the adapter later.
     */
    public BindManageAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, BindManageListBean item) {
        CircleImageView imgAvatar = helper.getView(R.id.id_img_avatar);
        ImageLoader.loadAvatar(mContext, item.getStuPhoto(), imgAvatar);
        // addOnClickListener registers the view id for the adapter's child-click callback instead
        // of setting a listener on the view.
        helper.setText(R.id.id_txt_name, item.getStuName())
                .addOnClickListener(R.id.id_txt_cancel);
    }
}

/*
 * Fills each student grid cell with an avatar, loaded through ImageLoader from the student's
 * photo, and the student's name. The cell layout is fixed in the constructor.
 */
package com.elterel.modules.ui.leavemessage.adapter;

import android.widget.ImageView;

import com.elterel.modules.R;
import com.elterel.modules.component.ImageLoader;
import com.elterel.modules.model.bean.MessageClassStuBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ChooseStuAdapter extends BaseQuickAdapter<MessageClassStuBean, BaseViewHolder> {
    public ChooseStuAdapter() {
        super(R.layout.leu_item_grid_choose_stu);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageClassStuBean item) {
        ImageView imageView = helper.getView(R.id.id_img_avatar);

        // Loads the avatar into the cell's image view.
        ImageLoader.loadAvatar(mContext, item.getUserPhoto(), imageView);

        helper.setText(R.id.id_txt_name, item.getUserName());
    }
}

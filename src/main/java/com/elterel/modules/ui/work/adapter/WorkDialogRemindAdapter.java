/*
 * Binds each WorkRemindBean to a row with its avatar and a label built from a shared name prefix
 * plus the bean's relation. The row icon is chosen by an adapter-wide type set through setType.
 */
package com.elterel.modules.ui.work.adapter;

import com.elterel.modules.R;
import com.elterel.modules.component.ImageLoader;
import com.elterel.modules.model.bean.WorkRemindBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

public class WorkDialogRemindAdapter extends BaseQuickAdapter<WorkRemindBean, BaseViewHolder> {

    /**
     * Prefix for every row's label. It starts empty, so labels show only the relation until
     * setName is called.
     */
    private String name = "";
    private int mType;

    public WorkDialogRemindAdapter() {
        super(R.layout.leu_item_list_work_remind);
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkRemindBean item) {
        CircleImageView imageView = helper.getView(R.id.id_img_avatar);
        ImageLoader.loadAvatar(mContext, item.getProfilePicture(), imageView);
        helper.setText(R.id.id_txt_name, name + item.getRelation());
        // Type 1 uses the leu_ic_msg_2 icon and type 2 uses leu_ic_tel. Any other value sets no
        // icon, so a recycled row keeps whatever icon it had. Changing the name or type takes
        // effect only for rows bound afterwards.
        if (mType == 1) {
            helper.setImageResource(R.id.id_img_icon, R.mipmap.leu_ic_msg_2);
        } else if (mType == 2) {
            helper.setImageResource(R.id.id_img_icon, R.mipmap.leu_ic_tel);
        }
    }

}

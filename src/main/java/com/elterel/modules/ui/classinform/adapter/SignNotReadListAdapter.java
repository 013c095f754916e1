/*
 * Fills each row of the list of people who still have to sign. Every bind reapplies the grey
 * outlined background and sets the person's name.
 */
package com.elterel.modules.ui.classinform.adapter;

import com.elterel.modules.R;
import com.elterel.modules.model.bean.ClassInformReadBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * @Description 签收记录中的需签收人员的列表适配器
 */
public class SignNotReadListAdapter extends BaseQuickAdapter<ClassInformReadBean.UnReadListBean, BaseViewHolder> {

    public SignNotReadListAdapter() {
        super(R.layout.leu_item_list_sign_not_read);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassInformReadBean.UnReadListBean item) {
        helper.getView(R.id.id_btn_root).setBackground(mContext.getResources().getDrawable(R.drawable.leu_shape_stroke_grey_65));
        helper.setText(R.id.id_read_name,item.getName());
    }

}

package com.elterel.modules.ui.bindcode.adapter;

import android.support.v4.content.ContextCompat;

import com.elterel.modules.R;
import com.elterel.modules.model.bean.BindStuListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Grid of the family roles an invitation code offers. A role with IsShow other than 0 is taken
 * and shows grey; the picked free role shows purple.
 */
public class BindCodeAdapter extends BaseQuickAdapter<BindStuListBean.FamBean, BaseViewHolder> {

    public BindCodeAdapter(int layoutResId, List<BindStuListBean.FamBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BindStuListBean.FamBean item) {
        helper.setText(R.id.id_txt_name, item.getName());
        if (item.getIsShow() != 0) {//已被绑定
            helper.setBackgroundRes(R.id.id_txt_name, R.drawable.leu_shape_corners_gray)
                    .setTextColor(R.id.id_txt_name, ContextCompat.getColor(mContext, R.color.leu_text_white));
        } else if (item.isChecked()) {//已选中
            helper.setBackgroundRes(R.id.id_txt_name, R.drawable.leu_shape_corners_purple_5)
                    .setTextColor(R.id.id_txt_name, ContextCompat.getColor(mContext, R.color.leu_text_white));
        } else {//可选
            helper.setBackgroundRes(R.id.id_txt_name, R.drawable.leu_shape_stroke_gary99_white)
                    .setTextColor(R.id.id_txt_name, ContextCompat.getColor(mContext, R.color.leu_text_black));
        }
    }
}

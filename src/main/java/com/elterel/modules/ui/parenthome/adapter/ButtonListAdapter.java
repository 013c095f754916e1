/*
 * Builds the row of action buttons for one to-do or notice card. Each row shows the action name.
 * Position 0 gets the blue outline with the layout's own text colour, and every other position
 * turns grey. Each row root is registered for child clicks, so taps reach the
 * OnItemChildClickListener set by the owning adapter.
 */
package com.elterel.modules.ui.parenthome.adapter;

import android.content.res.ColorStateList;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elterel.modules.R;
import com.elterel.modules.model.bean.HomeTodoNoticeBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ButtonListAdapter extends BaseQuickAdapter<HomeTodoNoticeBean.ActionsBean, BaseViewHolder> {

    public ButtonListAdapter() {
        super(R.layout.leu_item_list_button);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeTodoNoticeBean.ActionsBean item) {
        helper.setText(R.id.id_btn_txt, item.getName());
        LinearLayout root = helper.getView(R.id.id_btn_root);
        TextView txt = helper.getView(R.id.id_btn_txt);
        // The first time this TextView is bound, its original text colours are stored in a view
        // tag. A recycled view that was turned grey can then get them back when it lands at
        // position 0.
        if(txt.getTag(R.id.id_btn_txt)==null){
            txt.setTag(R.id.id_btn_txt, txt.getTextColors());
        }
        // Rows are recycled, so both branches set the background and the text colour. Leaving
        // either out would carry one row's style over to another.
        if(helper.getAdapterPosition()==0){
            root.setBackground(mContext.getResources().getDrawable(R.drawable.leu_shape_stroke_blue_57));
            txt.setTextColor((ColorStateList) txt.getTag(R.id.id_btn_txt));
        }else{
            root.setBackground(mContext.getResources().getDrawable(R.drawable.leu_shape_stroke_grey_65));
            txt.setTextColor(mContext.getResources().getColor(R.color.leu_text_grey_65));
        }
        helper.addOnClickListener(R.id.id_btn_root);
    }

}

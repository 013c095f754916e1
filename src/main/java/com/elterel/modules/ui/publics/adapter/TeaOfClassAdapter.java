/*
 * Shows a two-level expandable list of teachers grouped by class. Level-0 header rows show a class
 * name and an arrow, and level-1 rows show a teacher's avatar, name and sub name. Tapping a header
 * calls the adapter's expand or collapse for that position, which inserts or removes its child
 * rows. The arrow icon is redrawn from the header's expanded flag on each bind.
 */
package com.elterel.modules.ui.publics.adapter;

import android.view.View;

import com.elterel.modules.R;
import com.elterel.modules.component.ImageLoader;
import com.elterel.modules.model.bean.TeaOfClassLevel0;
import com.elterel.modules.model.bean.TeaOfClassLevel1;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 教师通讯录适配器
 */
public class TeaOfClassAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * The adapter starts with no data. View type 0 maps to the header layout and type 1 to the
     * teacher row layout, so each entity's item type must be 0 or 1.
     */
    public TeaOfClassAdapter() {
        super(null);
        addItemType(0, R.layout.leu_list_item_tea_of_class_lv0);
        addItemType(1, R.layout.leu_list_item_tea_of_class_lv1);
    }

    @Override
    protected void convert(final BaseViewHolder holder, final MultiItemEntity item) {
        // The casts below rely on type-0 items being TeaOfClassLevel0 and type-1 items being
        // TeaOfClassLevel1; a mismatch throws ClassCastException.
        if (holder.getItemViewType() == 0) {
            //一级标题
            final TeaOfClassLevel0 lv0 = (TeaOfClassLevel0) item;
            // The arrow points down while expanded and shows the enter arrow while collapsed.
            holder.setText(R.id.id_txt_grade, lv0.classname)
                    .setImageResource(R.id.id_img_arrow,
                            lv0.isExpanded() ? R.mipmap.leu_ic_arrows_down_calendar : R.mipmap.leu_ic_arrows_enter);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than at bind time, because
                    // expanding or collapsing an earlier header shifts every later row.
                    int pos = holder.getAdapterPosition();
                    if (lv0.isExpanded()) {    //缩放动画
                        collapse(pos);
                    } else {
                        expand(pos);
                    }
                }
            });

        } else if (holder.getItemViewType() == 1) {
            final TeaOfClassLevel1 lv1 = (TeaOfClassLevel1) item;
            CircleImageView imgAvatar = holder.getView(R.id.id_img_avatar);

            // The avatar is loaded into the circular image view from the teacher's Photo value.
            ImageLoader.loadAvatar(mContext, lv1.Photo, imgAvatar);
            holder
                    .setText(R.id.id_txt_name, lv1.Name)
                    .setText(R.id.id_txt_subName, lv1.SubName);
        }
    }

}

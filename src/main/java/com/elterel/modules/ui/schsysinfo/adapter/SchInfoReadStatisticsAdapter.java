/*
 * Binds a two-level expandable list of unread counts: type 0 rows show a grade and open or shut
 * their child rows when tapped, and type 1 rows show a class. Both show an unread number, and the
 * base adapter's expand and collapse add or remove the children beneath the tapped grade.
 */
package com.elterel.modules.ui.schsysinfo.adapter;

import android.view.View;

import com.elterel.modules.R;
import com.elterel.modules.model.bean.SchInfoReadLevel0;
import com.elterel.modules.model.bean.SchInfoReadLevel1;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class SchInfoReadStatisticsAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    private static final String TAG = "SchInfoReadStatisticsAdapter";

    public SchInfoReadStatisticsAdapter() {
        // Starts empty, and every item's type must be 0 or 1 to match the two layouts registered
        // here.
        super(null);

        addItemType(0, R.layout.leu_list_item_sch_info_read_lv0);
        addItemType(1, R.layout.leu_list_item_sch_info_read_lv1);
    }

    @Override
    protected void convert(BaseViewHolder holder, MultiItemEntity item) {
        if (holder.getItemViewType() == 0) {
            final SchInfoReadLevel0 lv0 = (SchInfoReadLevel0) item;
            // Prefixing an empty string turns the count into text, so the CharSequence overload of
            // setText is used and not the one that looks up a string resource id.
            holder.setText(R.id.id_txt_grade, lv0.grade)
                  .setText(R.id.id_txt_no_read_number, "" + lv0.noReadNumber);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at tap time because expanding or collapsing a grade
                    // above this one shifts this row.
                    int position = holder.getAdapterPosition();

                    if (lv0.isExpanded()) {
                        collapse(position);
                    } else {
                        expand(position);
                    }
                }
            });
        } else if (holder.getItemViewType() == 1) {
            SchInfoReadLevel1 lv1 = (SchInfoReadLevel1) item;

            holder.setText(R.id.id_txt_classname, lv1.classname)
                  .setText(R.id.id_txt_no_read_number, "" + lv1.noReadNumber);
        }
    }
}

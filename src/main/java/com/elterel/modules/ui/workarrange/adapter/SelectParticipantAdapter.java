/*
 * Shows a four-level tree of participants for selection. Level 0 rows are plain headers, and
 * levels 1 to 3 are checkbox rows bound from their beans. Rows at levels 0 to 2 open and close
 * through the library's expand and collapse, using the holder's position at click time. Checking
 * or unchecking a level 1 or 2 box copies the new state down to every descendant bean. Unchecking
 * a level 2 or 3 box clears the selected flag of its ancestors. The selection lives in the beans,
 * so handlers that change other beans call notifyDataSetChanged to rebind the visible boxes.
 */
package com.elterel.modules.ui.workarrange.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.elterel.modules.R;
import com.elterel.modules.model.bean.SelectParticipantLv0Bean;
import com.elterel.modules.model.bean.SelectParticipantLv1Bean;
import com.elterel.modules.model.bean.SelectParticipantLv2Bean;
import com.elterel.modules.model.bean.SelectParticipantLv3Bean;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class SelectParticipantAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {


    /**
     * Starts with no data, so items must be supplied later. The type numbers registered here must
     * match the item type each bean reports, because convert casts by these same numbers.
     */
    public SelectParticipantAdapter() {
        super(null);

        addItemType(0, R.layout.leu_list_select_participant_lv0);
        addItemType(1, R.layout.leu_list_select_participant_lv1);
        addItemType(2, R.layout.leu_list_select_participant_lv2);
        addItemType(3, R.layout.leu_list_select_participant_lv3);

    }


    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // The view type picks the branch, so each cast below holds only if the bean at that
        // position reports the matching type.
        if (helper.getItemViewType() == 0) {
            final SelectParticipantLv0Bean lv0 = (SelectParticipantLv0Bean) item;
            helper.setText(R.id.id_txt_name, lv0.name);
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, not when the row is bound,
                    // because expanding or collapsing rows above shifts this row after binding.
                    int pos = helper.getAdapterPosition();
                    if (lv0.isExpanded()) {
                        collapse(pos);
                    } else {
                        expand(pos);
                    }
                }
            });
        } else if (helper.getItemViewType() == 1) {
            final SelectParticipantLv1Bean lv1 = (SelectParticipantLv1Bean) item;
            // The arrow is shown only when the bean has a sub-item list (true passed to setGone
            // shows the view). Its icon points up while the row is expanded.
            helper.setText(R.id.id_chk_lv1, lv1.name)
                    .setChecked(R.id.id_chk_lv1, lv1.selected)
                    .setGone(R.id.id_img_arrow, lv1.getSubItems() != null ? true : false)
                    .setImageResource(R.id.id_img_arrow, lv1.isExpanded() ? R.mipmap.leu_ic_arrows_up_calendar : R.mipmap.leu_ic_arrows_down_calendar)
                    .setOnClickListener(R.id.id_chk_lv1, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The CheckBox has already toggled itself when onClick runs, so
                            // isChecked is the new state.
                            final CheckBox checkBox = (CheckBox) v;
                            boolean isChecked = checkBox.isChecked();
                            lv1.selected = isChecked;
                            // Pushes the new state to all level 2 and level 3 descendants,
                            // including collapsed ones not in the list. Those bind with the right
                            // state when expanded later.
                            List<SelectParticipantLv2Bean> subItems = lv1.getSubItems();
                            if (subItems != null) {
                                for (SelectParticipantLv2Bean lv2Bean : subItems) {
                                    lv2Bean.selected = isChecked;
                                    List<SelectParticipantLv3Bean> subItems1 = lv2Bean.getSubItems();
                                    if (subItems1 != null) {
                                        for (SelectParticipantLv3Bean lv3Bean : subItems1) {
                                            lv3Bean.selected = isChecked;
                                        }
                                    }
                                }
                            }
                            // Rebinds every visible row so the child checkboxes show the beans
                            // just changed.
                            notifyDataSetChanged();
                        }
                    });

            // Same click-time position toggle as level 0, but bound to the arrow so it stays
            // separate from the checkbox click.
            helper.setOnClickListener(R.id.id_img_arrow, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = helper.getAdapterPosition();
                    if (lv1.isExpanded()) {
                        collapse(pos);
                    } else {
                        expand(pos);
                    }
                }
            });
        } else if (helper.getItemViewType() == 2) {
            final SelectParticipantLv2Bean lv2 = (SelectParticipantLv2Bean) item;
            // A level 2 row with sub-items gets black text and one without gets grey. Only rows
            // with sub-items show the expand arrow.
            helper.setText(R.id.id_chk_lv2, lv2.name)
                    .setChecked(R.id.id_chk_lv2, lv2.selected)
                    .setTextColor(R.id.id_chk_lv2, (lv2.getSubItems() != null) ? mContext.getResources().getColor(R.color.leu_text_black) : mContext.getResources().getColor(R.color.leu_text_grey_666))
                    .setGone(R.id.id_img_arrow, lv2.getSubItems() != null ? true : false)
                    .setImageResource(R.id.id_img_arrow, lv2.isExpanded() ? R.mipmap.leu_ic_arrows_up_calendar : R.mipmap.leu_ic_arrows_down_calendar)
                    .setOnClickListener(R.id.id_chk_lv2, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final CheckBox checkBox = (CheckBox) v;
                            boolean isChecked = checkBox.isChecked();
                            lv2.selected = isChecked;
                            List<SelectParticipantLv3Bean> subItems = lv2.getSubItems();
                            if (subItems != null) {
                                for (SelectParticipantLv3Bean lv3Bean : subItems) {
                                    lv3Bean.selected = isChecked;
                                }
                            }
                            // Only unchecking reaches the level 1 parent. Checking never sets the
                            // parent, even when all its level 2 children end up checked.
                            if (!isChecked) {
                                // getParentPosition searches the flat list. The parent is found
                                // because a visible level 2 row means its level 1 parent is
                                // expanded.
                                SelectParticipantLv1Bean lv1Item = (SelectParticipantLv1Bean) getItem(getParentPosition(lv2));
                                lv1Item.selected = false;
                            }
                            notifyDataSetChanged();
                        }
                    });

            helper.setOnClickListener(R.id.id_img_arrow, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = helper.getAdapterPosition();
                    if (lv2.isExpanded()) {
                        collapse(pos);
                    } else {
                        expand(pos);
                    }
                }
            });
        } else if (helper.getItemViewType() == 3) {
            final SelectParticipantLv3Bean lv3 = (SelectParticipantLv3Bean) item;
            helper.setText(R.id.id_chk_lv3, lv3.name)
                    .setChecked(R.id.id_chk_lv3, lv3.selected)
                    .setOnClickListener(R.id.id_chk_lv3, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final CheckBox checkBox = (CheckBox) v;
                            boolean isChecked = checkBox.isChecked();
                            lv3.selected = isChecked;
                            // Unchecking clears the level 2 parent and then that parent's level 1
                            // parent, using two parent lookups in the flat list. Checking only
                            // sets this bean and skips the refresh, since the box already shows
                            // the new state.
                            if (!isChecked) {
                                SelectParticipantLv2Bean lv2Item = (SelectParticipantLv2Bean) getItem(getParentPosition(lv3));
                                lv2Item.selected = false;

                                SelectParticipantLv1Bean lv1Item = (SelectParticipantLv1Bean) getItem(getParentPosition(lv2Item));
                                lv1Item.selected = false;

                                notifyDataSetChanged();
                            }
                        }
                    });
        }
    }
}

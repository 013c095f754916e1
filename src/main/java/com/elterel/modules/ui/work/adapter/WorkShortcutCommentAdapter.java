/*
 * Lists shortcut comments followed by one extra add row. getItemCount reports one more row than
 * the data holds, and getItemViewType marks the position equal to the data size as the add row.
 * convert then fills normal rows with the comment text and a delete icon, or gives the add row a
 * plus label.
 */
package com.elterel.modules.ui.work.adapter;

import com.elterel.modules.R;
import com.elterel.modules.model.bean.WorkCorrectComment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class WorkShortcutCommentAdapter extends BaseQuickAdapter<WorkCorrectComment,BaseViewHolder> {

    /**
     * These values are what getItemViewType returns, and convert compares against them.
     */
    private final int TYPE_COMMON = 1;
    private final int TYPE_ADD = 2;

    public WorkShortcutCommentAdapter() {
        super(R.layout.leu_item_work_shortcut_comment);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkCorrectComment item) {
        // The type is looked up from the holder's adapter position. The add branch reads nothing
        // from item.
        if (getItemViewType(helper.getAdapterPosition()) == TYPE_COMMON) {
            helper.setText(R.id.id_txt,item.getContent());

            // 可删除
            if (item.getStatus() == 1) {
                helper.setGone(R.id.id_img_delete,true)
                        .addOnClickListener(R.id.id_img_delete);

            // 不可删除
            }else {
                helper.setGone(R.id.id_img_delete,false);
            }

        }else {
            helper.setText(R.id.id_txt,"    +    ")
                    .setGone(R.id.id_img_delete,false);
        }
    }

    @Override
    public int getItemCount() {
        // Example: three comments give a count of four, with position 3 as the add row. Empty data
        // still shows the add row on its own.
        return getData().size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowAddItem(position)) {
            return TYPE_ADD;
        } else {
            return TYPE_COMMON;
        }
    }

    private boolean isShowAddItem(int position) {
        // True only for the single position just past the last comment.
        if (position == getData().size()) {
            return true;
        }else {
            return false;
        }
    }
}

/*
 * Lists work comments, each showing an author name and text, in a row layout. The flag given at
 * construction sets the text colour for every row and decides whether a row's delete button may
 * appear. The delete button is then shown only for the current user's own comments or ones marked
 * new. Clicks on a shown delete button go to the base adapter's child-click listener.
 */
package com.elterel.modules.ui.work.adapter;

import android.support.annotation.Nullable;

import com.elterel.modules.R;
import com.elterel.modules.model.bean.WorkCommentBean;
import com.elterel.modules.util.UserUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class WorkCorrectCommentAdapter extends BaseQuickAdapter<WorkCommentBean, BaseViewHolder> {

    private boolean mIsCanDelete;

    public WorkCorrectCommentAdapter(@Nullable List<WorkCommentBean> data, boolean isCanDelete) {
        super(R.layout.leu_item_work_correct_comment, data);
        mIsCanDelete = isCanDelete;
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkCommentBean item) {
        helper.setText(R.id.id_txt_name, item.getUserName())
                .setText(R.id.id_txt_content, item.getContent())
                .addOnClickListener(R.id.id_txt_delete);
        if (mIsCanDelete) {
            helper.setTextColor(R.id.id_txt_content, mContext.getResources().getColor(R.color.leu_text_white));
        } else {
            helper.setTextColor(R.id.id_txt_content, mContext.getResources().getColor(R.color.leu_text_black));
        }
        // With deletion allowed, current user id 7 and a comment from user 9 that is not new, the
        // button is hidden and its listener removed. A new comment shows the button whatever its
        // author.
        if (mIsCanDelete && (UserUtil.getUserBaseInfo().getId() == item.getUserId() || item.isNew())) {
            helper.setGone(R.id.id_txt_delete,true);
            helper.addOnClickListener(R.id.id_txt_delete);
        }else {
            helper.setGone(R.id.id_txt_delete,false);
            helper.setOnClickListener(R.id.id_txt_delete,null);
        }
    }
}

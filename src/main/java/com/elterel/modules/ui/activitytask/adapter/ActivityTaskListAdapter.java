/*
 * Binds the rows of a swipeable activity and task list from a single layout. Each row shows the
 * avatar, a class-and-user caption, the time, a capped praise/comment count badge, the text or a
 * placeholder, and a read state shown by background colour and a dot. The divider style depends on
 * the next item's read state. Left swipe, which exposes the delete view, is enabled only for the
 * current user's own items.
 */
package com.elterel.modules.ui.activitytask.adapter;

import android.text.TextUtils;

import com.elterel.modules.R;
import com.elterel.modules.component.ImageLoader;
import com.elterel.modules.model.bean.ActivityTaskListBean;
import com.elterel.modules.presenter.activitytask.ActivityTaskListPresenter;
import com.elterel.modules.util.DateUtil;
import com.elterel.modules.util.UserUtil;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class ActivityTaskListAdapter extends BaseItemDraggableAdapter<ActivityTaskListBean.ResultBean, BaseViewHolder> {
    private final ActivityTaskListPresenter mPresenter;

    public ActivityTaskListAdapter(ActivityTaskListPresenter presenter) {
        // Every row uses the same layout, and null data starts the adapter with an empty list.
        super(R.layout.leu_item_list_activity_task, null);
        mPresenter = presenter;
    }

    @Override
    protected void convert(BaseViewHolder helper, ActivityTaskListBean.ResultBean item) {
        CircleImageView imageView = helper.getView(R.id.id_img_avatar);
        ImageLoader.loadAvatar(mContext, item.getUserPhoto(), imageView);
        // A class "A" and user "B" produce "A(B" plus the identity text for the user type,
        // followed by ")".
        String name = item.getClassName() + "(" + item.getUserName() + UserUtil.getIdentity(item.getUserType()) + ")";
        helper.setText(R.id.id_txt_nickname, name)
                .setText(R.id.id_txt_time, DateUtil.formatTime(item.getCreateTime()))
                .setText(R.id.id_txt_new_numb, item.getPraiseCommentNum() > 99 ? "99" : String.valueOf(item.getPraiseCommentNum()))
                .setGone(R.id.id_txt_new_numb, item.getPraiseCommentNum() > 0)
                .addOnClickListener(R.id.id_content)
                .addOnClickListener(R.id.id_txt_delete);
        // When the text is empty, file type "2" falls back to the first placeholder and any other
        // type to the second.
        if(TextUtils.equals(item.getFileType(), "2")){
            helper.setText(R.id.id_txt_content,TextUtils.isEmpty(item.getContents())? "[视频]" :item.getContents());
        }else {
            helper.setText(R.id.id_txt_content,TextUtils.isEmpty(item.getContents())? "[图片]" :item.getContents());
        }

        // Read type "0" gets a white background and a dot. Types "1" and "2" get a grey background
        // and no dot. Any other value leaves the recycled row's previous look.
        if ("0".equals(item.getReadType())) {
            helper.setBackgroundColor(R.id.id_content, mContext.getResources().getColor(R.color.leu_bg_white));
            helper.setVisible(R.id.id_img_dot, true);
        } else if ("1".equals(item.getReadType()) || "2".equals(item.getReadType())) {
            helper.setBackgroundColor(R.id.id_content, mContext.getResources().getColor(R.color.leu_bg_grey_f7));
            helper.setVisible(R.id.id_img_dot, false);
        }

        setDivider(helper, item);

        EasySwipeMenuLayout easySwipeMenuLayout = helper.getView(R.id.id_swipeLayout);
        // Left swipe is enabled only when the presenter recognises the item's user id as the
        // current user's.
        if (mPresenter.isMyUserid(item.getUserID()))
            easySwipeMenuLayout.setCanLeftSwipe(true);
        else
            easySwipeMenuLayout.setCanLeftSwipe(false);

    }

    private void setDivider(BaseViewHolder helper, ActivityTaskListBean.ResultBean item) {
        // The next item's index is the adapter position minus the header count plus one.
        // BaseQuickAdapter's getItem returns null past the end, so the last row takes the else
        // branch.
        ActivityTaskListBean.ResultBean itemNext = getItem(helper.getAdapterPosition() - getHeaderLayoutCount() + 1);
        if (itemNext != null) {
            // The full-width divider is drawn only where an item of read type "0" is followed by
            // one of type "1". For example, "0" followed by "2" still gets the short divider.
            if ("0".equals(item.getReadType()) && "1".equals(itemNext.getReadType())) {
                helper.setGone(R.id.id_divider_notfull, false);
                helper.setGone(R.id.id_divider_full, true);
            } else {
                helper.setGone(R.id.id_divider_notfull, true);
                helper.setGone(R.id.id_divider_full, false);
            }
        } else {
            helper.setGone(R.id.id_divider_notfull, true);
            helper.setGone(R.id.id_divider_full, false);
        }
    }
}

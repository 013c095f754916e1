/*
 * Binds homework entries into swipeable rows of a draggable list. Each row shows a title built
 * from the class name, the poster's name and identity, the first character of the subject, the
 * text (or an image placeholder when the text is empty) and the formatted time. Read type "0" rows
 * get a blue badge on white, and read type "1" rows get gray. setDivider looks at the following
 * item to choose a full or inset divider. The presenter decides whether the row can be swiped left
 * to reveal delete, and clicks on content and delete go to the adapter's child-click listener.
 */
package com.elterel.modules.ui.homework.adapter;

import android.text.TextUtils;

import com.elterel.modules.R;
import com.elterel.modules.model.bean.HomeWorkListBean;
import com.elterel.modules.presenter.homework.HomeWorkMainPresenter;
import com.elterel.modules.util.DateUtil;
import com.elterel.modules.util.UserUtil;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;

public class HomeWorkMainAdapter extends BaseItemDraggableAdapter<HomeWorkListBean.ResultBean, BaseViewHolder> {
    /**
     * Used only to ask whether a row's poster is the current user.
     */
    private final HomeWorkMainPresenter mPresenter;

    public HomeWorkMainAdapter(int layoutResId, HomeWorkMainPresenter presenter) {
        // Starts with no data list; items are supplied later through the base adapter.
        super(layoutResId, null);
        mPresenter = presenter;
    }

    @Override
    protected void convert(BaseViewHolder helper, final HomeWorkListBean.ResultBean item) {
        // A read type other than "0" or "1" sets neither background, so the row keeps whatever a
        // recycled holder last had.
        if ("0".equals(item.getReadType())) {
            helper
                    .setBackgroundRes(R.id.id_txt_classname, R.drawable.leu_shape_circle_blue_subject)
                    .setBackgroundColor(R.id.id_content, mContext.getResources().getColor(R.color.leu_bg_white));
        } else  if("1".equals(item.getReadType())){
            helper
                    .setBackgroundRes(R.id.id_txt_classname, R.drawable.leu_shape_circle_gray)
                    .setBackgroundColor(R.id.id_content, mContext.getResources().getColor(R.color.leu_bg_grey_f7));
        }
        //标题
        String title = item.getClassName() + "(" + item.getUserName() + UserUtil.getIdentity(item.getUserType()) +")";
        //科目
        String subject = TextUtils.isEmpty(item.getSubject())? "" :String.valueOf(item.getSubject().subSequence(0,1)) ;

        helper
                .setText(R.id.id_txt_nickname, title)
                .setText(R.id.id_txt_classname, subject)
                .setText(R.id.id_txt_content, TextUtils.isEmpty(item.getContents()) ? "[图片]":item.getContents())
                .setText(R.id.id_txt_time, DateUtil.formatTime(item.getCreateTime()))
                .addOnClickListener(R.id.id_content)
                .addOnClickListener(R.id.id_txt_delete);

        setDivider(helper,item);

        //只能左滑删除自己发布的
        EasySwipeMenuLayout swipeMenuLayout = helper.getView(R.id.id_swipeLayout);
        // Both branches set the flag because the swipe layout is reused by other rows.
        if (mPresenter.isMyUserid(item.getUserID())) {
            swipeMenuLayout.setCanLeftSwipe(true);
        }else{
            swipeMenuLayout.setCanLeftSwipe(false);
        }
    }

    private void setDivider(BaseViewHolder helper, HomeWorkListBean.ResultBean item) {
        // Adapter position minus header count gives this item's data index, and +1 the next one;
        // e.g. with one header, adapter position 3 is index 2 and the next item is index 3. On the
        // last row this is null.
        HomeWorkListBean.ResultBean nextItem = getItem(helper.getAdapterPosition() -getHeaderLayoutCount() + 1);
        if (nextItem != null) {
            // A full divider appears only where an unread item is followed by a read one; e.g.
            // read types 0, 0, 1 give the second row the full divider.
            if ("0".equals(item.getReadType()) && "1".equals(nextItem.getReadType())) {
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

/*
 * Binds rows of a draggable message list: each row shows the poster's avatar, name, title, time
 * and one line of content, marks unread items, and picks a divider by comparing its read state
 * with the next item's. Taps on the row, on its delete view and on link text reach the adapter's
 * child-click listener, and left swipe is allowed only on the current user's own items.
 */
package com.elterel.modules.ui.schsysinfo.adapter;

import android.text.TextUtils;

import com.elterel.modules.R;
import com.elterel.modules.component.ImageLoader;
import com.elterel.modules.model.bean.SchSysInfoListBean;
import com.elterel.modules.util.DateUtil;
import com.elterel.modules.util.UserUtil;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class SchSysInfoListAdapter extends BaseItemDraggableAdapter<SchSysInfoListBean.ResultBean, BaseViewHolder> {

    private String mModuleType;
    private String mTeaUserid = "";

    public SchSysInfoListAdapter(int layoutResId, String moduleType) {
        super(layoutResId, null);
        mModuleType = moduleType;
    }

    @Override
    protected void convert(BaseViewHolder holder,
                           SchSysInfoListBean.ResultBean item) {
        CircleImageView imgAvatar = holder.getView(R.id.id_img_avatar);
        ImageLoader.loadAvatar(mContext, item.getUserPhoto(), imgAvatar);

        //1  标题
        holder.setGone(R.id.id_txt_title, !TextUtils.isEmpty(item.getTitle()));
        //2 内容
        if (!TextUtils.isEmpty(item.getContents())) {
            // Content falls back in order: body text, then a fixed placeholder when there is only
            // an image, then the link in purple, and the view is hidden when all three are empty.
            holder.setGone(R.id.id_txt_content, true);
            holder.setText(R.id.id_txt_content, item.getContents());
            holder.setTextColor(R.id.id_txt_content, mContext.getResources().getColor(R.color.leu_text_grey_666));
            // Clears any click handler that a recycled view still carries from a link row, so that
            // only link text reacts to taps.
            holder.setOnClickListener(R.id.id_txt_content, null);
        } else if (!TextUtils.isEmpty(item.getImgUrl())) {
            holder.setGone(R.id.id_txt_content, true);
            holder.setText(R.id.id_txt_content, "[图片]");
            holder.setTextColor(R.id.id_txt_content, mContext.getResources().getColor(R.color.leu_text_grey_666));
            holder.setOnClickListener(R.id.id_txt_content, null);
        } else if (!TextUtils.isEmpty(item.getLinks())) {
            holder.setGone(R.id.id_txt_content, true);
            holder.setText(R.id.id_txt_content, item.getLinks());
            holder.setTextColor(R.id.id_txt_content, mContext.getResources().getColor(R.color.leu_purple));
            // Only link text is registered as a clickable child, and its taps are reported through
            // the adapter's child-click listener.
            holder.addOnClickListener(R.id.id_txt_content);
        } else {
            holder.setGone(R.id.id_txt_content, false);
        }

        String nickname = item.getUserName();
        //模块类型为 "1" 时昵称后加 "老师"
        if ("1".equals(mModuleType)) {
            nickname += "老师";
        }

        holder.setText(R.id.id_txt_nickname, nickname)
              .setText(R.id.id_txt_title, item.getTitle())
              .setText(R.id.id_txt_time, DateUtil.formatTime(item.getCreatetime()))
              .addOnClickListener(R.id.id_content)
              .addOnClickListener(R.id.id_txt_delete);

        // Read type "0" gives a white background with the unread dot, and "1" gives a grey
        // background without it; any other value leaves both as the recycled view last had them.
        if ("0".equals(item.getReadType())) {
            holder.setBackgroundColor(R.id.id_content, mContext.getResources().getColor(R.color.leu_bg_white));
            holder.setVisible(R.id.id_img_dot, true);
        } else if ("1".equals(item.getReadType())) {
            holder.setBackgroundColor(R.id.id_content, mContext.getResources().getColor(R.color.leu_bg_grey_f7));
            holder.setVisible(R.id.id_img_dot, false);
        }

        setDivider(holder, item);

        EasySwipeMenuLayout easySwipeMenuLayout = holder.getView(R.id.id_swipeLayout);
        // The current user's id is turned into text before it is matched, because the item's user
        // id is compared as a string.
        if (TextUtils.equals("" + UserUtil.getUserBaseInfo().getId(), item.getUserID())) {
            easySwipeMenuLayout.setCanLeftSwipe(true);
        } else {
            easySwipeMenuLayout.setCanLeftSwipe(false);
        }
    }

    /**
     * desc: 设置分割线
     */
    private void setDivider(BaseViewHolder holder,
                            SchSysInfoListBean.ResultBean item) {
        // Adapter position minus the header rows gives this item's data index, and one more gives
        // the next item: with one header, a row at adapter position 3 is data index 2 and looks at
        // index 3.
        int itemCount = holder.getAdapterPosition() - getHeaderLayoutCount() + 1;
        SchSysInfoListBean.ResultBean nextItem = getItem(itemCount);

        if (nextItem != null) {
            // A full-width divider marks the boundary where an unread item is followed by a read
            // one; every other pair, and the last row, gets the shorter divider.
            if ("0".equals(item.getReadType()) && "1".equals(nextItem.getReadType())) {
                holder.setGone(R.id.id_divider_notfull, false);
                holder.setGone(R.id.id_divider_full, true);
            } else {
                holder.setGone(R.id.id_divider_notfull, true);
                holder.setGone(R.id.id_divider_full, false);
            }
        } else {
            holder.setGone(R.id.id_divider_notfull, true);
            holder.setGone(R.id.id_divider_full, false);
        }
    }
}

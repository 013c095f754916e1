/*
 * Renders rows of the notice list in a draggable adapter: avatar, sender line, title, content
 * preview, time, read marker and divider. The row body and its delete button are registered as
 * child click targets for the owner to handle. The presenter given at construction is asked for
 * each row whether the creator is the current user, and that decides whether the swipe menu opens.
 * The divider style also depends on the following item, so binding reads the adapter's data by
 * position.
 */
package com.elterel.modules.ui.classinform.adapter;

import android.text.TextUtils;

import com.elterel.modules.R;
import com.elterel.modules.component.ImageLoader;
import com.elterel.modules.model.bean.ClassInformListBean;
import com.elterel.modules.presenter.classinform.ClassInformMainPresenter;
import com.elterel.modules.util.DateUtil;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * function: 通知管理清单适配器
 */

public class ClassInformMainAdapter extends BaseItemDraggableAdapter<ClassInformListBean.ResultBean,BaseViewHolder> {

    /**
     * Only used to check whether a notice's creator is the logged-in user.
     */
    private final ClassInformMainPresenter mPresenter;

    public ClassInformMainAdapter(int layoutResId, ClassInformMainPresenter presenter) {
        // Passing null data makes the list start empty; rows arrive later through the adapter's
        // data methods.
        super(layoutResId, null);
        mPresenter = presenter;
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassInformListBean.ResultBean item) {
        CircleImageView imgAvatar = helper.getView(R.id.id_img_avatar);
        ImageLoader.loadAvatar(mContext,item.getUserPhoto(),imgAvatar);//加载头像

        //标题处理
        helper.setGone(R.id.id_txt_title, !TextUtils.isEmpty(item.getTitle()));
        //内容处理
        if (TextUtils.isEmpty(item.getContents())&&!TextUtils.isEmpty(item.getImgUrl())){//说明是图片
            // A notice with no text but an image URL still gets a visible content line, holding a
            // picture placeholder instead of staying blank.
            helper.setText(R.id.id_txt_content,"[图片]");
            helper.setGone(R.id.id_txt_content,true);
        }else {
            helper.setGone(R.id.id_txt_content,!TextUtils.isEmpty(item.getContents()));
            helper.setText(R.id.id_txt_content,item.getContents());
        }

        // For class "A" and user "B" this gives "A(B老师)"; a null part is concatenated as the text
        // "null".
        String classNameUserName=item.getClassName()+"("+item.getUserName()+"老师)";
        helper.setText(R.id.id_txt_nickname, classNameUserName)
                .setText(R.id.id_txt_title, item.getTitle())
                .setText(R.id.id_txt_time, DateUtil.formatTime(item.getCreateTime()))
                .addOnClickListener(R.id.id_content)
                .addOnClickListener(R.id.id_txt_delete);

        // A read type other than "0", "1" or "2", or null, changes neither the background nor the
        // dot, so the recycled view's state stays.
        if ("0".equals(item.getReadType())) {//状态(0=未查看；1=未确认；2=已确认)
            helper.setBackgroundColor(R.id.id_content, mContext.getResources().getColor(R.color.leu_bg_white));
            helper.setVisible(R.id.id_img_dot,true);
        } else if ("1".equals(item.getReadType()) || "2".equals(item.getReadType())) {
            helper.setBackgroundColor(R.id.id_content, mContext.getResources().getColor(R.color.leu_bg_grey_f7));
            helper.setVisible(R.id.id_img_dot,false);
        }

        setDivider(helper,item);

        EasySwipeMenuLayout swipeMenuLayout = helper.getView(R.id.id_swipeLayout);

        // The flag is set in both branches so a recycled layout never keeps the swipe setting of
        // an earlier row.
        if (mPresenter.isMyUserid(item.getUserID())) {//用户为创建人，则可左滑删除
            swipeMenuLayout.setCanLeftSwipe(true);
        }else {
            swipeMenuLayout.setCanLeftSwipe(false);
        }
    }

    /*
     *  分割线逻辑
     *  未读数据下截断分割线
     *  已读数据下全拼分割线
     */
    private void setDivider(BaseViewHolder helper,ClassInformListBean.ResultBean itemNow) {
        ClassInformListBean.ResultBean itemNext;
        // Converts the holder's position to the data index of the next item. For example, position
        // 3 with one header gives index 3, the item after data index 2. getItem yields null past
        // the end, which the else branch covers.
        int index = helper.getAdapterPosition() - getHeaderLayoutCount() + 1;
        itemNext = getItem(index);
        if (itemNext != null) {
            // Only an unread row followed by a row with read type "1" shows the full divider; a
            // following "0" or "2" gives the short one.
            if ("0".equals(itemNow.getReadType()) && "1".equals(itemNext.getReadType())) {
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

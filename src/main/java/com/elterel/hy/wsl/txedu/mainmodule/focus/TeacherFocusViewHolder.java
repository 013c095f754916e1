/*
 * Renders a FocusBean as a ranking-style row with an avatar, the student name and a count line.
 * onBindViewHolder casts the data and calls bindFocus, which also makes the whole item view post a
 * click_focus_item event with the holder's position and the bean.
 */
package com.elterel.hy.wsl.txedu.mainmodule.focus;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.bean.EventUpdateBean;
import com.elterel.hy.wsl.txedu.bean.FocusBean;
import com.elterel.hy.wsl.txedu.utils.ImageUtils2;
import com.elterel.hy.wsl.txedu.view.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

public class TeacherFocusViewHolder extends BaseViewHolder {

    @BindView(R.id.iv_right)
    ImageView iv_right;
    @BindView(R.id.tv_count)
    TextView tv_count;
    @BindView(R.id.userTX)
    CircleImageView userTX;
    @BindView(R.id.userName)
    TextView userName;

    public TeacherFocusViewHolder(View view) {
        super(view);
    }

    /**
     * getAdapterPosition is read at click time, so the event carries the item's current position
     * rather than its position at bind.
     */
    private void onItemClick(FocusBean teacher, View view) {
        mRxManage.post("click_focus_item", new EventUpdateBean(getAdapterPosition(), teacher));
    }

    public void bindFocus(View view, final FocusBean focus) {
        String resultData = ImageUtils2.getImagePath(focus.getStuPhoto()).replace("../", "/view/");
        ImageUtils2.loadImage(userTX, "http://portal.example/" + resultData);
        userName.setText(focus.getStuName());
        // Only the exact string "0" gets the unread color. Any other value, null included, uses
        // font_dark.
        if ("0".equals(focus.getAttCount())) {
            tv_count.setTextColor(ContextCompat.getColor(mContext, R.color.unread));
        } else {
            tv_count.setTextColor(ContextCompat.getColor(mContext, R.color.font_dark));
        }
        tv_count.setText("关注亲:" + focus.getAttCount());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClick(focus, view);
            }
        });
    }

    @Override
    public int getType() {
        return R.layout.item_simple_ranking;
    }

    @Override
    public void onBindViewHolder(View itemView, Object data) {
        bindFocus(itemView, (FocusBean) data);
    }

}

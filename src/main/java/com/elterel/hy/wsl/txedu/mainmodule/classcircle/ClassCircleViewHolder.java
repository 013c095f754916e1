package com.elterel.hy.wsl.txedu.mainmodule.classcircle;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;

import com.elterel.hy.wsl.txedu.bean.EventUpdateBean;
import com.elterel.hy.wsl.txedu.info.AllClassCircleInfo;

/**
 * A class circle post in the class circle screen: the post as ClassCircleSimpleViewHolder shows
 * it, plus its actions. The delete icon asks to delete the post ("delete_class_circle": position,
 * serial id as tag); the menu icon offers like ("like_class_wrok"), comment ("commit_class_wrok")
 * (both: position and post) and share ("share_class_wrok": the post).
 */
public class ClassCircleViewHolder extends ClassCircleSimpleViewHolder {
    private static final int ACTION_LIKE = 0;
    private static final int ACTION_COMMENT = 1;
    private static final int ACTION_SHARE = 2;

    public ClassCircleViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBindViewHolder(View itemView, AllClassCircleInfo data) {
        super.onBindViewHolder(itemView, data);
        deleteIMG.setOnClickListener(v -> mRxManage.post("delete_class_circle",
                new EventUpdateBean(getAdapterPosition(), data.getSerID())));
        showPop.setVisibility(View.VISIBLE);
        showPop.setOnClickListener(v -> showActions(v, data));
    }

    private void showActions(View anchor, AllClassCircleInfo data) {
        PopupMenu menu = new PopupMenu(mContext, anchor);
        menu.getMenu().add(0, ACTION_LIKE, 0, "赞");
        menu.getMenu().add(0, ACTION_COMMENT, 1, "评论");
        menu.getMenu().add(0, ACTION_SHARE, 2, "分享");
        menu.setOnMenuItemClickListener(item -> onAction(item, data));
        menu.show();
    }

    private boolean onAction(MenuItem item, AllClassCircleInfo data) {
        switch (item.getItemId()) {
            case ACTION_LIKE:
                mRxManage.post("like_class_wrok", new EventUpdateBean(getAdapterPosition(), data));
                break;
            case ACTION_COMMENT:
                mRxManage.post("commit_class_wrok", new EventUpdateBean(getAdapterPosition(), data));
                break;
            default:
                mRxManage.post("share_class_wrok", data);
                break;
        }
        return true;
    }
}

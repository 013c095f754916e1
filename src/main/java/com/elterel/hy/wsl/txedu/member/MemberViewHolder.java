/*
 * Binds one member row in the search results list that MemberActivity fills with matching
 * ChildInfo objects. onBindViewHolder casts the bound data to ChildInfo and hands it to bindItem.
 * bindItem sets the name and avatar and makes a tap open AboutMeActivity for the signed-in user,
 * or a RongIM private chat with anyone else.
 */
package com.elterel.hy.wsl.txedu.member;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.info.ChildInfo;
import com.elterel.hy.wsl.txedu.me.AboutMeActivity;
import com.elterel.hy.wsl.txedu.utils.ImageUtils2;
import com.elterel.hy.wsl.txedu.view.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import io.rong.imkit.RongIM;

/**
 * 搜索结果中的成员条目
 */

public class MemberViewHolder extends BaseViewHolder {
    @BindView(R.id.ag_addressbook_elv_children_txtName)
    TextView ag_addressbook_elv_children_txtName;

    @BindView(R.id.ag_addressbook_elv_children_imagetx)
    CircleImageView ag_addressbook_elv_children_imagetx;

    public MemberViewHolder(View view) {
        super(view);
    }

    /**
     * Compares the member's id with the signed-in user's id to choose between the own-profile
     * screen and a private chat titled with the member's name.
     */
    private void openChat(final ChildInfo info, View view) {
        if (info.getUserid().equals(BellSchApplication.getUserInfo().getUserId())) {
            Intent intent = new Intent(mContext, AboutMeActivity.class);
            mContext.startActivity(intent);
        } else {
            RongIM.getInstance().startPrivateChat(mContext, info.getUserid(), info.getUsername());
        }
    }

    public void bindItem(View view, final ChildInfo info) {
        ag_addressbook_elv_children_txtName.setTextSize(13);
        ag_addressbook_elv_children_txtName.setText(info.getUsername());

        //设置头像
        if (!TextUtils.isEmpty(info.getUserphoto())) {
            String url = "http://cloud.schoolhub.example/" + ImageUtils2.getPhotoPath(info.getUserphoto());
            ImageUtils2.loadImage(ag_addressbook_elv_children_imagetx, url);
        } else {
            ImageUtils2.loadImageResource(ag_addressbook_elv_children_imagetx, R.mipmap.touxiangm);
        }

        // The listener is set on every bind, so a recycled row opens the chat for the member it
        // now shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openChat(info, v);
            }
        });
    }

    @Override
    public int getType() {
        return R.layout.item_member_small;
    }

    @Override
    public void onBindViewHolder(View view, Object data) {
        bindItem(view, (ChildInfo) data);
    }
}

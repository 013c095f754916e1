/*
 * Renders a ParentContractBean as a contact row with a name, an avatar, a chat button and a call
 * button. onBindViewHolder casts its data and delegates to bindContract, which hides the code and
 * type views, sets listeners that capture the current bean, and loads the avatar. The chat button
 * opens a RongIM private chat, and the call button posts a click_call_parent event carrying the
 * bean.
 */
package com.elterel.hy.wsl.txedu.mainmodule.focus;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.bean.EventUpdateBean;
import com.elterel.hy.wsl.txedu.bean.ParentContractBean;
import com.elterel.hy.wsl.txedu.info.UserInfo;
import com.elterel.hy.wsl.txedu.utils.ImageUtils2;
import com.elterel.hy.wsl.txedu.view.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import io.rong.imkit.RongIM;

public class ParentFocusViewHolder extends BaseViewHolder {

    @BindView(R.id.userTX)
    CircleImageView userTX;
    @BindView(R.id.type)
    TextView type;
    @BindView(R.id.userName)
    TextView userName;
    @BindView(R.id.code)
    TextView code;
    @BindView(R.id.msg)
    ImageView msg;
    @BindView(R.id.phone)
    ImageView phone;


    public ParentFocusViewHolder(View view) {
        super(view);
    }

    /**
     * Listeners are set again on every bind, so a recycled holder acts on the bean it currently
     * shows.
     */
    public void bindContract(View view, final ParentContractBean contract) {
        code.setVisibility(View.GONE);
        type.setVisibility(View.GONE);
        msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RongIM.getInstance().startPrivateChat(mContext, contract.getFamID(), contract.getName());
            }
        });
        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRxManage.post("click_call_parent", new EventUpdateBean(contract));
            }
        });
        userName.setText(contract.getName());
        String resultData = ImageUtils2.getImagePath(contract.getFamPhoto());
        String foramUserId = contract.getFamID();
        UserInfo userInfo = BellSchApplication.getUserInfo();
        // Hide the chat button on the current user's own entry
        if (userInfo.getUserId().equals(foramUserId)) {
            msg.setVisibility(View.INVISIBLE);
        } else {
            msg.setVisibility(View.VISIBLE);
        }
        // The avatar URL is the site root plus whatever path getImagePath returns for getFamPhoto.
        ImageUtils2.loadImage(userTX, "http://portal.example/" + resultData);
    }

    @Override
    public int getType() {
        return R.layout.listview_item_classteacher;
    }

    /**
     * Data of any other type fails the cast with a ClassCastException.
     */
    @Override
    public void onBindViewHolder(View itemView, Object data) {
        bindContract(itemView, (ParentContractBean) data);
    }
}

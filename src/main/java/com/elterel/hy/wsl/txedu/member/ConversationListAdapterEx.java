/*
 * Makes RongIM bind discussion conversations with the remind-only unread type. Other conversation
 * types, and the creation of row views, are left to the base adapter.
 */
package com.elterel.hy.wsl.txedu.member;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.model.Conversation;

public class ConversationListAdapterEx extends ConversationListAdapter {

    public ConversationListAdapterEx(Context context) {
        super(context);
    }

    @Override
    protected void bindView(View v, int position, UIConversation data) {
        //讨论组的未读消息只提醒
        if (data.getConversationType().equals(Conversation.ConversationType.DISCUSSION)){
            data.setUnreadType(UIConversation.UnreadRemindType.REMIND_ONLY);
        }
        super.bindView(v, position, data);
    }

    @Override
    protected View newView(Context context, int position, ViewGroup group) {
        return super.newView(context, position, group);
    }
}

/*
 * Conversation list adapter that marks discussion conversations as remind-only for unread counts
 * before the standard binding runs; view creation is left to the base class.
 */
package com.elterel.hy.wsl.txedu.rongcloud;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.SubConversationListAdapter;
import io.rong.imlib.model.Conversation;

public class SubConversationListAdapterEx extends SubConversationListAdapter {
    public SubConversationListAdapterEx(Context context) {
        super(context);
    }

    @Override
    protected View newView(Context context, int position, ViewGroup group) {
        return super.newView(context, position, group);
    }

    @Override
    protected void bindView(View view, int position, UIConversation uiConversation) {
        // The unread type is set before super.bindView so the base binding uses it; other
        // conversation types keep whatever unread type they already had.
        if (uiConversation.getConversationType().equals(Conversation.ConversationType.DISCUSSION)) {
            uiConversation.setUnreadType(UIConversation.UnreadRemindType.REMIND_ONLY);
        }

        super.bindView(view, position, uiConversation);
    }
}

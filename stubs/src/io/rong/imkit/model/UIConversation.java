// Stand-in for RongCloud IMKit's UIConversation (io.rong.imkit.model), which no registry serves:
// a conversation as the conversation list shows it.
package io.rong.imkit.model;

import java.util.List;
import java.util.Locale;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

public class UIConversation {

    public enum UnreadRemindType {
        NO_REMIND, REMIND_ONLY, REMIND_WITH_COUNTING
    }

    private final Conversation.ConversationType conversationType;
    private final String targetId;
    private final String senderId;
    private final String title;
    private int unreadCount;
    private boolean gathered;
    private UnreadRemindType unreadType = UnreadRemindType.REMIND_WITH_COUNTING;

    private UIConversation(Conversation conversation, String title) {
        conversationType = conversation.getConversationType();
        targetId = conversation.getTargetId();
        senderId = conversation.getSenderUserId();
        unreadCount = conversation.getUnreadMessageCount();
        this.title = title;
    }

    /** Titled from RongIM's group or user info, else by the target id. */
    public static UIConversation obtain(Conversation conversation) {
        String title = null;
        if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {
            Group group = RongIM.getInstance().getGroupInfo(conversation.getTargetId());
            title = group == null ? null : group.getName();
        } else {
            UserInfo userInfo = RongIM.getInstance().getUserInfo(conversation.getTargetId());
            title = userInfo == null ? null : userInfo.getName();
        }
        return new UIConversation(conversation, title == null ? conversation.getTargetId() : title);
    }

    /** One row for the conversations of an aggregated type: its name and the latest one's title, their unread messages. */
    public static UIConversation obtainGathered(List<Conversation> conversations) {
        UIConversation latest = obtain(conversations.get(conversations.size() - 1));
        UIConversation row = new UIConversation(conversations.get(conversations.size() - 1),
                latest.conversationType.name().toLowerCase(Locale.US) + ": " + latest.title);
        row.unreadCount = 0;
        for (Conversation conversation : conversations) {
            row.unreadCount += conversation.getUnreadMessageCount();
        }
        row.gathered = true;
        return row;
    }

    /** True for the one row of an aggregated type. */
    public boolean getConversationGatherState() {
        return gathered;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getConversationTargetId() {
        return targetId;
    }

    /** The sender of the last message, null before any. */
    public String getConversationSenderId() {
        return senderId;
    }

    public String getUIConversationTitle() {
        return title;
    }

    public int getUnReadMessageCount() {
        return unreadCount;
    }

    public UnreadRemindType getUnReadType() {
        return unreadType;
    }

    public void setUnreadType(UnreadRemindType unreadType) {
        this.unreadType = unreadType;
    }
}

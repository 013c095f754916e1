// Stand-in for RongCloud IMLib's Conversation (io.rong.imlib.model), which no registry serves: one
// conversation of the run with the messages it received and how many are unread.
package io.rong.imlib.model;

import java.util.ArrayList;
import java.util.List;

public class Conversation {

    public enum ConversationType {
        PRIVATE, DISCUSSION, GROUP, SYSTEM
    }

    private final ConversationType conversationType;
    private final String targetId;
    private final List<Message> messages = new ArrayList<>();
    private int unreadMessageCount;

    public Conversation(ConversationType conversationType, String targetId) {
        this.conversationType = conversationType;
        this.targetId = targetId;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public List<Message> getMessages() {
        return messages;
    }

    /** The sender of the last message, null before any. */
    public String getSenderUserId() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1).getSenderUserId();
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }
}

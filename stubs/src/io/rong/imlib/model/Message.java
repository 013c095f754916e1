// Stand-in for RongCloud IMLib's Message (io.rong.imlib.model), which no registry serves: who sent
// it, into which conversation, and its text.
package io.rong.imlib.model;

public class Message {

    private Conversation.ConversationType conversationType;
    private String targetId;
    private String senderUserId;
    /**
     * Content is plain text in this stub, whereas the library's Message holds a MessageContent
     * object.
     */
    private String content;

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public void setConversationType(Conversation.ConversationType conversationType) {
        this.conversationType = conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

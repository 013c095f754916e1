package com.elterel.hy.wsl.txedu.bean;

import io.rong.imlib.model.Conversation;

/**
 * Event: a module message arrived in a conversation (for a class, a module and a user type).
 */
public class MessageBean {
    public String classId;
    public Conversation.ConversationType conversationType;
    public String targetId;
    public String modeType;
    public String userType;
}

package com.elterel.elterel.message.model;

import java.io.Serializable;

/**
 * One conversation of the message list: the notices of one school app (type App, id = the app's
 * module id) or the chat with one user (type Buddy, id = the user's id, tarUser = the user the
 * chat is addressed through). It shows the newest message's content and time and the count of
 * unread messages.
 */
public class MsgGroup implements Serializable {
    private static final long serialVersionUID = 1L;

    private String key;
    private MsgGroupType type;
    private int id;
    private String tarUser;
    private String content;
    private String time;
    private int newMsgCount;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public MsgGroupType getType() {
        return type;
    }

    public void setType(MsgGroupType type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTarUser() {
        return tarUser;
    }

    public void setTarUser(String tarUser) {
        this.tarUser = tarUser;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getNewMsgCount() {
        return newMsgCount;
    }

    public void setNewMsgCount(int newMsgCount) {
        this.newMsgCount = newMsgCount;
    }
}

package com.elterel.elterel.message.model;

/**
 * Kind of a conversation in the message list: one school app's notices, or a chat with one user.
 */
public enum MsgGroupType {
    App(1),
    Buddy(2);

    private final int code;

    MsgGroupType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

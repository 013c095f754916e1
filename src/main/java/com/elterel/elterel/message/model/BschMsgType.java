package com.elterel.elterel.message.model;

/**
 * Kind of a message (its "action"): a notice from a school app, or a chat message between users.
 */
public enum BschMsgType {
    App(1),
    Buddy(2);

    private final int code;

    BschMsgType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

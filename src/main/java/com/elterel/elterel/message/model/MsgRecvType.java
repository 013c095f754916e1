package com.elterel.elterel.message.model;

/**
 * Kind of recipient of a chat message: one user.
 */
public enum MsgRecvType {
    User(1);

    private final int code;

    MsgRecvType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

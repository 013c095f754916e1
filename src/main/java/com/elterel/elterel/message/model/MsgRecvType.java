package com.elterel.elterel.message.model;

/**
 * Kind of recipient of a chat message: one user.
 */
public enum MsgRecvType {
    User(com.elterel.im.BschIM.RECVRE_TYPE_USER);

    private final int code;

    MsgRecvType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

package com.elterel.elterel.common.model;

/**
 * What the app reports to the server with UploadClientInfo (the "action" parameter).
 */
public enum UserAction {
    Start(1),
    Stop(2),
    Login(3),
    Logout(4);

    private final int code;

    UserAction(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

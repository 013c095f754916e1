package com.elterel.modules.model.http.exception;

/**
 * A module API answer whose code is not success; the message is the server's msg, meant for the
 * user.
 */
public class ApiException extends Exception {

    private final int code;

    public ApiException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

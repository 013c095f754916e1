package com.elterel.hy.wsl.txedu.utils.rxjava;

/**
 * A failure whose message is meant for the user.
 */
public class RxException extends RuntimeException {
    public RxException(String message) {
        super(message);
    }
}

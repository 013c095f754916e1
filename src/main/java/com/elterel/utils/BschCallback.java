package com.elterel.utils;

/**
 * General result callback: the caller decides what the arguments are (a status code, a message,
 * a chosen object ...). Called with no arguments when there is nothing to hand on.
 */
public interface BschCallback {
    void callback(Object... objects);
}

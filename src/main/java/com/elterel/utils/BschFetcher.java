package com.elterel.utils;

/**
 * Supplies a value on request, e.g. the currently selected server for the sign-in screens.
 */
public interface BschFetcher {
    Object fetch(Object... objects);
}

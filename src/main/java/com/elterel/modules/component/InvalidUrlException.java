/*
 * Unchecked exception whose message carries the rejected URL, or a fixed marker when the URL is
 * null or empty.
 */
package com.elterel.modules.component;

import android.text.TextUtils;

public class InvalidUrlException extends RuntimeException {
    public InvalidUrlException(String url) {
        super("You've configured an invalid url : " + (TextUtils.isEmpty(url) ? "EMPTY_OR_NULL_URL" : url));
    }

}

package com.elterel.hy.wsl.txedu.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes a request built by RequestBuilder for the wire: the UTF-8 text in Base64, sent as the
 * handler's "data" field.
 */
public class RequestEncoder {

    public static String encode(String request) {
        if (request == null) {
            return "";
        }
        return Base64.encodeToString(request.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decode(String data) {
        return new String(Base64.decode(data, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}

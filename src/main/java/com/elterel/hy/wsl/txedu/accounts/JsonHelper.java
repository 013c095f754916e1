package com.elterel.hy.wsl.txedu.accounts;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Reads the JSON that the sign-in screens hand each other in their extras.
 */
public class JsonHelper {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}

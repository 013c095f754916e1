package com.elterel.hy.wsl.txedu.utils;

import java.util.Map;

/**
 * Reads a paged bean's request parameters (ListBean.param): the value under the key, or "" when
 * the list set none.
 */
public class ParamUtils {

    public static String getParam(Map<String, ?> param, String key) {
        Object value = param == null ? null : param.get(key);
        return value == null ? "" : value.toString();
    }
}

package com.elterel.utils;

import android.os.Build;

import java.lang.reflect.Method;

/**
 * Tells the vendor ROM from its system properties (falls back to the manufacturer name).
 */
public class RomUtils {

    public static boolean isMIUI() {
        return !isEmpty(systemProperty("ro.miui.ui.version.name"))
                || "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isEMUI() {
        return !isEmpty(systemProperty("ro.build.version.emui"))
                || "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String systemProperty(String key) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Throwable e) {
            return null;
        }
    }
}

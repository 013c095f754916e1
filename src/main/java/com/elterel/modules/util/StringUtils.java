package com.elterel.modules.util;

import android.text.TextUtils;

import com.elterel.modules.app.Constants;

import java.util.regex.Pattern;

/**
 * String helpers of the modules.
 */
public class StringUtils {

    /**
     * True for null and "".
     */
    public static boolean isEmpty(CharSequence str) {
        return TextUtils.isEmpty(str);
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !TextUtils.isEmpty(str);
    }

    /**
     * Appends str to builder, with the division before it when the builder already holds text:
     * "a" then "b" with "," gives "a,b".
     */
    public static void addStringWithDivision(StringBuilder builder, String division, String str) {
        if (builder.length() > 0) {
            builder.append(division);
        }
        builder.append(str);
    }

    /**
     * Splits at every separator, keeping the positions of empty inner fields ("a,,b" gives
     * [a, "", b]) and dropping trailing empty ones; null or "" gives an empty array.
     */
    public static String[] split(String str, char separator) {
        if (TextUtils.isEmpty(str)) {
            return new String[0];
        }
        return str.split(Pattern.quote(String.valueOf(separator)));
    }

    /**
     * Turns the server's relative file paths ("../../") inside a text into full addresses on the
     * file host.
     */
    public static String formatContentUrl(String content) {
        if (content == null) {
            return "";
        }
        return content.replace("../../", Constants.homeSchFileURL);
    }
}

package com.elterel.hy.wsl.txedu.utils;

import android.text.Html;

/**
 * Texts the server stores as HTML.
 */
public class HtmlUtils {

    /** The text without its markup; "" for none. */
    public static String toPlainText(String html) {
        if (html == null) {
            return "";
        }
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString().trim();
    }
}

package com.elterel.hy.wsl.txedu.utils;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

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

    /** The text with its markup shown (bold, line breaks...); "" for none. */
    public static Spanned fromHtml(String html) {
        return Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY);
    }

    /** The text with its markup characters escaped ("<" → "&amp;lt;"); "" for none. */
    public static String encode(String text) {
        return text == null ? "" : TextUtils.htmlEncode(text);
    }
}

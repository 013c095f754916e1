/*
 * Parses the badge count and button type, which arrive from the page as strings, then asks the
 * listener to add a right-side badge button whose two click handlers call the page's callbacks.
 */
package com.elterel.elterel.webapp.bschprotocal;

import android.app.Activity;

import com.tencent.smtt.sdk.WebView;

public class BschBridgeAddRightBadgeBtn extends BschBridgeAddRightBtn {

    public BschBridgeAddRightBadgeBtn(Activity activity, WebView webView, BschBridgeListener listener) {
        super(activity, webView, listener);
    }

    public void execute(String imgUrl, String callback, String badgeNumber, String title, String titleCallback, String type){
        int badgeNum = 0;
        int typeInt = 0;
        try {
            // Any parse failure gives 0, including a null or non-numeric value; a null type skips
            // parsing, so "3" and "x" give count 3 and type 0.
            badgeNum = Integer.parseInt(badgeNumber);
        } catch (Exception e) {
            badgeNum = 0;
        }
        try {
            if (type != null) {
                typeInt = Integer.parseInt(type);
            }
        } catch (Exception e) {
            typeInt = 0;
        }
        bridgeListener.onBridgeAddRightBadgeBtn(imgUrl, badgeNum, v -> {
            doCallback(callback, null);
        }, title, typeInt, v -> {
            doCallback(titleCallback, null);
        });
    }
}

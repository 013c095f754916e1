/*
 * Adds a right-side button by passing the listener the image URL, the title and two click
 * handlers, each of which calls its page callback with no arguments.
 */
package com.elterel.elterel.webapp.bschprotocal;

import android.app.Activity;

import com.tencent.smtt.sdk.WebView;

public class BschBridgeAddRightBtn extends BschBridge{

    public BschBridgeAddRightBtn(Activity activity, WebView webView, BschBridgeListener listener) {
        super(activity, webView, listener);
    }

    public void execute(String imgUrl, String callback, String title, String titleCallback){
        bridgeListener.onBridgeAddRightBtn(imgUrl, v -> {
            doCallback(callback, null);
        }, title, v -> {
            doCallback(titleCallback, null);
        });
    }
}

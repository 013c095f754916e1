/*
 * Follows the same flow as its parent but sends the request to the listener's text-button method;
 * the image click and the title click each call their page callback with no arguments.
 */
package com.elterel.elterel.webapp.bschprotocal;

import android.app.Activity;

import com.tencent.smtt.sdk.WebView;

public class BschBridgeAddRightTextBtn extends BschBridgeAddRightBtn {

    public BschBridgeAddRightTextBtn(Activity activity, WebView webView, BschBridgeListener listener) {
        super(activity, webView, listener);
    }

    @Override
    public void execute(String imgUrl, String callback, String title, String titleCallback) {
        bridgeListener.onBridgeAddRightTextBtn(imgUrl, v -> {
            doCallback(callback, null);
        }, title, v -> {
            doCallback(titleCallback, null);
        });
    }
}

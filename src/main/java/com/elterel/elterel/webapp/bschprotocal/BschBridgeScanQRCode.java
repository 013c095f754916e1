/*
 * Opens the QR scanner; when it returns a result, it finishes the scanner activity and sends the
 * result to the page's callback as a JSON string.
 */
package com.elterel.elterel.webapp.bschprotocal;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.tencent.smtt.sdk.WebView;
import com.zxingscan.android.CaptureActivity;

public class BschBridgeScanQRCode extends BschBridge {
    public BschBridgeScanQRCode(Activity activity, WebView webView, BschBridgeListener listener) {
        super(activity, webView, listener);
    }

    public void execute(String callback){
        CaptureActivity.startActivity(activity, (a, value) -> {
            a.finish();
            // String.valueOf turns a null result into the text "null" before it is encoded as
            // JSON.
            doCallback(callback, new String[]{JSON.toJSONString(String.valueOf(value))});
            return 1;
        });
    }
}

/*
 * Asks the listener to show a right-side drop-down built from the page's image URL and data, and
 * reports each selection to the page's callback.
 */
package com.elterel.elterel.webapp.bschprotocal;

import android.app.Activity;

import com.tencent.smtt.sdk.WebView;

public class BschBridgeSetRightDrop extends BschBridge {

    public BschBridgeSetRightDrop(Activity activity, WebView webView, BschBridgeListener listener) {
        super(activity, webView, listener);
    }

    public void execute(String imgUrl, String callback, String data){
        BschBridgeSetRightDropListener rightDropListener = new BschBridgeSetRightDropListener() {
            @Override
            public void onSelectChanged(int index) {
                // A one-level choice sends the index as a number, for example f(2).
                String params0 = index + "";
                doCallback(callback, new String[]{params0});
            }

            @Override
            public void onSelectChanged(int index0, int index1) {
                // Because doCallback inserts the string verbatim, "1,3" becomes two number
                // arguments: f(1,3).
                String params0 = index0 + "," + index1;
                doCallback(callback, new String[]{params0});
            }
        };

        bridgeListener.onBridgeSetRightDrop(imgUrl, data, rightDropListener);
    }

    /**
     * Two overloads for one-level and two-level menus; the listener calls the one that fits its
     * menu.
     */
    public interface BschBridgeSetRightDropListener {
        void onSelectChanged(int index);
        void onSelectChanged(int index0, int index1);
    }
}

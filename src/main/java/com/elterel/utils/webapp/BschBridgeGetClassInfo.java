/*
 * Answers one class-info request in the same way: the listener's object becomes fastjson text,
 * wrapped in parentheses, and is the sole argument to the named page callback. A null listener or
 * null object means no reply.
 */
package com.elterel.utils.webapp;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.tencent.smtt.sdk.WebView;

public class BschBridgeGetClassInfo extends BschBridge {



    public BschBridgeGetClassInfo(Context context, WebView webView, BschBridgeListener listener) {
        super(context, webView,listener);
    }

    public void execute(final String callback){

        if (bridgeListener == null){
            return;
        }

        Object classInfo = bridgeListener.onBridgeGetClassInfo();

        if (classInfo == null){
            return;
        }

        String jsonString = JSONObject.toJSONString(classInfo);

        // JSON is a valid JS object literal, passed directly without a quoted eval
        String result = "("+jsonString+")";

        doCallback(callback,new String[]{ result });
    }
}

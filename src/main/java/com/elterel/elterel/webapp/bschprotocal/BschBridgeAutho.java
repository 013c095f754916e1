/*
 * Answers the page's callback with the authorization parameters that BschAutho writes into a new
 * map, sent as one JSON object.
 */
package com.elterel.elterel.webapp.bschprotocal;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.elterel.bschautho.BschAutho;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;

public class BschBridgeAutho extends BschBridge {

    public BschBridgeAutho(Activity activity, WebView webView, BschBridgeListener listener) {
        super(activity, webView, listener);
    }

    public void execute(String callback){
        HashMap<String, String> autho = new HashMap<>();
        BschAutho.Inst.setAuthoParam(autho);
        // With circular-reference detection off, fastjson writes each value in full instead of
        // "$ref" placeholders.
        doCallback(callback, new String[]{JSON.toJSONString(autho, SerializerFeature.DisableCircularReferenceDetect)});
    }
}

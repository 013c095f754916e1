/*
 * Gathers the process name, version name, phone brand and model, OS version and screen size
 * through DeviceUtils and sends them to the page's callback as one JSON object.
 */
package com.elterel.elterel.webapp.bschprotocal;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.elterel.elterel.BschApplication;
import com.elterel.utils.DeviceUtils;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.Map;

public class BschBridgeGetSystemInfo extends BschBridge {

    public BschBridgeGetSystemInfo(Activity activity, WebView webView, BschBridgeListener listener) {
        super(activity, webView, listener);
    }

    public void execute(String callback) {
        // pkgName holds the name found for the current process id, not a value read from the
        // package manager.
        String pkgName = DeviceUtils.getAppProcessName(BschApplication.inst(), DeviceUtils.getAppProcessId());
        String verstion = DeviceUtils.getVersionName(BschApplication.inst());
        String phoneBrand = DeviceUtils.getPhoneBrand();
        String phoneModel = DeviceUtils.getPhoneModel();
        String osVersion = DeviceUtils.getBuildVersion();
        int screenWidth = DeviceUtils.deviceWidth(BschApplication.inst());
        int screenHeight = DeviceUtils.deviceHeight(BschApplication.inst());
        Map<String, Object> map = new HashMap<>();
        map.put("pkgName", pkgName);
        map.put("version", verstion);
        map.put("phoneBrand", phoneBrand);
        map.put("phoneModel", phoneModel);
        map.put("osVersion", osVersion);
        // Width and height go in as ints, so the page receives them as numbers and the other
        // fields as strings; by default fastjson leaves out keys whose value is null.
        map.put("screenWidth", screenWidth);
        map.put("screenHeight", screenHeight);
        doCallback(callback, new String[]{JSONObject.toJSONString(map)});
    }

}

/*
 * Gets a location for the page. execute stores the callback name and asks LocationService to check
 * permissions, then either requests a location at once or waits for the permission result. Each
 * location that reaches onLocation is sent to the stored callback as a JSON object with latitude
 * and longitude.
 */
package com.elterel.elterel.webapp.bschprotocal;

import android.app.Activity;
import android.location.Location;

import com.alibaba.fastjson.JSONObject;
import com.elterel.elterel.common.LocationService;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.Map;

public class BschBridgeLocation extends BschBridge implements LocationService.OnRequestPermissionsListener, LocationService.OnLocationListener{
    /**
     * Set by execute before any request, so that handlers called later can reply.
     */
    private String callback;

    public BschBridgeLocation(Activity activity, WebView webView, BschBridgeListener listener) {
        super(activity, webView, listener);
    }

    public void execute(String callback){
        this.callback = callback;
        // A false result ends here; the location request then starts only from
        // onRequestPermissions.
        if (!LocationService.Inst.checkPersimmions(activity, this)) {
            return;
        }
        doLocation();
    }

    @Override
    public void onRequestPermissions(boolean granted) {
        // The listener is removed first so that later permission results skip this instance; if
        // permission is denied, the page's callback is never called.
        LocationService.Inst.removePermissionListener(this);
        if (granted) {
            doLocation();
        }
    }

    private void doLocation() {
        LocationService.Inst.location(this);
    }

    @Override
    public void onLocation(Location location) {
        Map<String, Object> map = new HashMap<>();
        // The coordinates go in as doubles, so the page receives numbers.
        map.put("latitude", location.getLatitude());
        map.put("longitude", location.getLongitude());
        doCallback(callback, new String[]{JSONObject.toJSONString(map)});
    }
}

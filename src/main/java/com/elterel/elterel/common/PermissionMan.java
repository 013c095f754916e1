/*
 * Checks and requests storage-write and camera permissions for an activity set through init, which
 * must be called before any other method. checkPermission asks for whatever is missing. The
 * activity's permission result should then be passed to onRequestPermissionsResult, which closes
 * the activity on any denial.
 */
package com.elterel.elterel.common;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

public enum PermissionMan {
    Inst;

    private Activity activity;

    public void init(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns a new list of the permissions still missing; it is empty when both are granted.
     */
    public List<String> getNeedRequestPermission() {
        List<String> permissionList = new ArrayList<>();

        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) !=
                PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.CAMERA);
        }

        return permissionList;
    }

    public boolean havePermission() {
        List<String> permissionList = getNeedRequestPermission();

        if (permissionList.isEmpty()) {
            return true;
        }

        return false;
    }

    public boolean checkPermission() {
        List<String> permissionList = getNeedRequestPermission();

        if (!permissionList.isEmpty()) {
            String[] reqPermissions = new String[permissionList.size()];
            permissionList.toArray(reqPermissions);
            // Uses request code 1; the result arrives in the activity's permission callback.
            ActivityCompat.requestPermissions(activity, reqPermissions, 1);

            return false;
        }

        return true;
    }

    /**
     * Does not look at the request code. Any denial finishes the stored activity and returns
     * false, and an empty array returns true.
     */
    public boolean onRequestPermissionsResult(int[] grantResults) {
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                activity.finish();
                return false;
            }
        }

        return true;
    }
}

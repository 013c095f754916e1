/*
 * Registers the app with the Xiaomi push client, reading the app id and key from manifest
 * meta-data through the application held by BschPush.Inst. registe does all the work and calls the
 * other methods. It logs both values and registers only when shouldInit finds that the current
 * process is the app's main process.
 */
package com.elterel.bschpush.mipush;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.elterel.bschpush.BschPush;
import com.elterel.utils.BschLog;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

public enum MiPush {

    //INSTANCE
    Inst;

    //region registe
    public void registe() {
        // Any exception is caught and printed, so a missing meta-data entry or a failed lookup
        // just skips registration. Examples are NameNotFoundException, or a NullPointerException
        // when getString returns null for an absent key.
        try {
            BschLog.logi("mi appId: " + appId() + ", appKey: " + appKey());
            if (shouldInit()) {
                MiPushClient.registerPush(BschPush.Inst.getApplication(), appId(), appKey());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion

    //region appkey & appids
    private String appId() throws PackageManager.NameNotFoundException {
        Application application = BschPush.Inst.getApplication();
        ApplicationInfo applicationInfo = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
        String mIAppId = applicationInfo.metaData.getString("com.elterel.push.MIAppId");
        // substring(1) drops the first stored character, so a meta-data value of "a123" yields
        // "123".
        return mIAppId.substring(1);
    }

    private String appKey() throws PackageManager.NameNotFoundException {
        Application application = BschPush.Inst.getApplication();
        ApplicationInfo applicationInfo = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
        String mIAppId = applicationInfo.metaData.getString("com.elterel.push.MIAppKey");
        // Same first-character strip as appId, applied to the key entry.
        return mIAppId.substring(1);
    }
    //endregion

    //region init
    private boolean shouldInit() {
        ActivityManager am = ((ActivityManager) BschPush.Inst.getApplication().getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = BschPush.Inst.getApplication().getPackageName();
        int myPid = android.os.Process.myPid();
        // True only when an entry has this pid and is named exactly like the package, so a
        // secondary process such as "pkg:push" returns false.
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
    //endregion
}

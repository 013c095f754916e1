/*
 * Sets the app icon's badge count through a launcher-specific IBadger. init finds the app's launch
 * component, then walks the activities that answer the home intent and tries each known badger
 * class in turn until one supports that launcher's package. setCount delegates to the chosen
 * badger. init must have succeeded first: with no badger, setCount returns false.
 */
package com.elterel.bschpush.badge;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.LinkedList;
import java.util.List;

/**
 * 应用桌面角标设置
 */
public enum BschBadge {
    Inst;

    /**
     * Order matters: for a given launcher, the first class in this list that reports support is
     * used.
     */
    private List<Class<? extends IBadger>> badgerClasses = new LinkedList<>();
    private IBadger badger;
    private Context context;
    private ComponentName componentName;

    BschBadge(){
        badgerClasses.add(HuaweiBadger.class);
        badgerClasses.add(SamsungBadger.class);
        badgerClasses.add(OppoBadger.class);
        badgerClasses.add(VivoBadger.class);
    }

    public boolean init(Context context) {
        try {
            this.context = context;
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // Without a launch intent there is no component for the badge to attach to.
            if (launchIntent == null)
                return false;

            componentName = launchIntent.getComponent();

            //根据当前桌面启动器判断所用的角标实现
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            // Lists every activity that can serve as a home screen, so with several launchers
            // installed the first one in this list that has a matching badger wins.
            List<ResolveInfo> resolveInfo = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo1 : resolveInfo) {
                String currentLauncherPackName = resolveInfo1.activityInfo.packageName;

                for(Class<? extends IBadger> badgerClass : badgerClasses) {
                    try {
                        // newInstance needs a public no-argument constructor; a class that fails
                        // to instantiate is skipped by the catch below.
                        IBadger badger = badgerClass.newInstance();
                        if (badger == null)
                            continue;
                        if (badger.isSupport(currentLauncherPackName)) {
                            this.badger = badger;
                            // This break leaves only the inner loop; the check after it ends the
                            // launcher loop.
                            break;
                        }
                    } catch (Exception e) {
                        continue;
                    }
                }
                if (this.badger != null)
                    break;
            }

            if (this.badger != null)
                return true;

            return false;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * 设置消息个数
     * @param count 消息数量
     */
    public boolean setCount(int count) {
        try {
            // If init never found a badger, the null dereference is caught below and reported as
            // false.
            return badger.setBadge(context, componentName, count);
        } catch (Exception e) {
            return false;
        }
    }
}

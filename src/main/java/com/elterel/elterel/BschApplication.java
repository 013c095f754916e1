package com.elterel.elterel;

import com.elterel.bschautho.BschAutho;
import com.elterel.bschpush.BschPush;
import com.elterel.bschpush.badge.BschBadge;
import com.elterel.elterel.common.Config;
import com.elterel.elterel.common.LocationService;
import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.modules.component.ApplicationEnum;

/**
 * The app's Application: keeps the static instance that the code reaches through {@link #inst()}
 * and runs the inits that the rest of the program expects before its first screen. It is the older
 * version's BellSchApplication too (its component, preferences and RongIM), set up first, so the
 * older screens find it through BellSchApplication.getInstance().
 */
public class BschApplication extends BellSchApplication {

    private static BschApplication sInst;

    public static BschApplication inst() {
        return sInst;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInst = this;

        BschAutho.Inst.init(this);
        Config.Inst.init(this);
        BschPush.Inst.init(this, getPackageName());
        BschPush.Inst.registe();
        BschBadge.Inst.init(this);
        LocationService.Inst.init(this);
        ApplicationEnum.instance.init(this);
        ApplicationEnum.instance.initSocialShare(getString(R.string.qq_app_id), getString(R.string.wx_app_id));
    }
}

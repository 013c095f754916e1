package com.elterel.elterel;

import android.app.Application;

import com.elterel.elterel.common.LocationService;

/**
 * The app's Application: keeps the static instance that the code reaches through {@link #inst()}
 * and runs the inits that the rest of the program expects before its first screen.
 */
public class BschApplication extends Application {

    private static BschApplication sInst;

    public static BschApplication inst() {
        return sInst;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInst = this;

        LocationService.Inst.init(this);
    }
}

package com.elterel.hy.wsl.txedu.application.di.module;

import android.app.Activity;

/**
 * Provides the activity that a screen component is built for.
 */
public class ActivityModule {
    private final Activity activity;

    public ActivityModule(Activity activity) {
        this.activity = activity;
    }

    public Activity provideActivity() {
        return activity;
    }
}

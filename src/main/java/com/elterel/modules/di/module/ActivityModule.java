/*
 * Hands out the activity passed to the constructor as the Activity binding, kept once per
 * ActivityScope component.
 */
package com.elterel.modules.di.module;

import android.app.Activity;

import com.elterel.modules.di.scope.ActivityScope;

import dagger.Module;
import dagger.Provides;

/**
 * The screen an ActivityComponent is built for.
 */
@Module
public class ActivityModule {
    private Activity mActivity;

    public ActivityModule(Activity activity) {
        this.mActivity = activity;
    }

    @Provides
    @ActivityScope
    public Activity provideActivity() {
        return mActivity;
    }
}

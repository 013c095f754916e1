package com.elterel.modules.di.module;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.elterel.modules.di.scope.FragmentScope;

import dagger.Module;
import dagger.Provides;

/**
 * The fragment a FragmentComponent is built for; it provides the fragment's activity.
 */
@Module
public class FragmentModule {
    private Fragment mFragment;

    public FragmentModule(Fragment fragment) {
        this.mFragment = fragment;
    }

    @Provides
    @FragmentScope
    public Activity provideActivity() {
        return mFragment.getActivity();
    }
}

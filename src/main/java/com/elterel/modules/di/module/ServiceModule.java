/*
 * Dagger module that holds the one Service passed to its constructor and exposes that same
 * instance for injection under ServiceScope.
 */
package com.elterel.modules.di.module;

import android.app.Service;

import com.elterel.modules.di.scope.ServiceScope;

import dagger.Provides;

/**
 * Service的依赖module
 * 
 */
@dagger.Module
public class ServiceModule {
	private Service mService;
	public ServiceModule(Service service) {
        mService = service;
    }

    @Provides
    @ServiceScope
    public Service provideService() {
        return mService;
    }
}

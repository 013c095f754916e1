/*
 * Dagger factory that builds an ImplCacheHelper from an Application provider. Each call to get()
 * asks the provider and constructs a new helper, while create() only wraps the provider.
 */
package com.elterel.modules.model.cache;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ImplCacheHelper_Factory implements Factory<ImplCacheHelper> {
  private final Provider<Application> applicationProvider;

  public ImplCacheHelper_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ImplCacheHelper get() {
    return new ImplCacheHelper(applicationProvider.get());
  }

  public static Factory<ImplCacheHelper> create(Provider<Application> applicationProvider) {
    return new ImplCacheHelper_Factory(applicationProvider);
  }
}

/*
 * Supplies a CacheHelper to Dagger: each get() takes an ImplCacheHelper from its provider and
 * passes it to AppModule.provideACache, and a null result is rejected with a NullPointerException
 * carrying the message below. create builds the factory from a module and a provider. The static
 * proxy calls the same module method directly, with no provider and no null check.
 */
package com.elterel.modules.di.module;

import com.elterel.modules.model.cache.CacheHelper;
import com.elterel.modules.model.cache.ImplCacheHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideACacheFactory implements Factory<CacheHelper> {
  private final AppModule module;

  private final Provider<ImplCacheHelper> implCacheHelperProvider;

  public AppModule_ProvideACacheFactory(AppModule module,
      Provider<ImplCacheHelper> implCacheHelperProvider) {
    this.module = module;
    this.implCacheHelperProvider = implCacheHelperProvider;
  }

  @Override
  public CacheHelper get() {
    return Preconditions.checkNotNull(
        module.provideACache(implCacheHelperProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CacheHelper> create(AppModule module,
      Provider<ImplCacheHelper> implCacheHelperProvider) {
    return new AppModule_ProvideACacheFactory(module, implCacheHelperProvider);
  }

  public static CacheHelper proxyProvideACache(AppModule instance, ImplCacheHelper implCacheHelper) {
    return instance.provideACache(implCacheHelper);
  }
}

/*
 * Supplies PreferencesHelper: get draws an ImplPreferencesHelper from its provider and hands it to
 * AppModule.providePreferencesHelper, which returns that same object as the interface.
 */
package com.elterel.modules.di.module;

import com.elterel.modules.model.prefs.ImplPreferencesHelper;
import com.elterel.modules.model.prefs.PreferencesHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidePreferencesHelperFactory implements Factory<PreferencesHelper> {
  private final AppModule module;

  private final Provider<ImplPreferencesHelper> implPreferencesHelperProvider;

  public AppModule_ProvidePreferencesHelperFactory(AppModule module,
      Provider<ImplPreferencesHelper> implPreferencesHelperProvider) {
    this.module = module;
    this.implPreferencesHelperProvider = implPreferencesHelperProvider;
  }

  @Override
  public PreferencesHelper get() {
    // No caching here: each get calls the provider and the module again, and a null result becomes
    // a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.providePreferencesHelper(implPreferencesHelperProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PreferencesHelper> create(AppModule module,
      Provider<ImplPreferencesHelper> implPreferencesHelperProvider) {
    return new AppModule_ProvidePreferencesHelperFactory(module, implPreferencesHelperProvider);
  }

  /**
   * Skips both the provider and the null check; the caller supplies the implementation.
   */
  public static PreferencesHelper proxyProvidePreferencesHelper(AppModule instance,
      ImplPreferencesHelper implPreferencesHelper) {
    return instance.providePreferencesHelper(implPreferencesHelper);
  }
}

/*
 * Builds a DBHelper for Dagger: each get() asks implDBHelperProvider for an ImplDBHelper and
 * passes it to AppModule.provideDBHelper. The factory keeps no instance of its own, so any reuse
 * depends on the provider and the module. create wraps a module and provider in a new factory,
 * while the static proxy skips both the provider and the null check.
 */
package com.elterel.modules.di.module;

import com.elterel.modules.model.db.DBHelper;
import com.elterel.modules.model.db.ImplDBHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideDBHelperFactory implements Factory<DBHelper> {
  private final AppModule module;

  private final Provider<ImplDBHelper> implDBHelperProvider;

  public AppModule_ProvideDBHelperFactory(AppModule module,
      Provider<ImplDBHelper> implDBHelperProvider) {
    this.module = module;
    this.implDBHelperProvider = implDBHelperProvider;
  }

  @Override
  public DBHelper get() {
    // A null from provideDBHelper throws a NullPointerException here instead of reaching the
    // caller.
    return Preconditions.checkNotNull(
        module.provideDBHelper(implDBHelperProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DBHelper> create(AppModule module,
      Provider<ImplDBHelper> implDBHelperProvider) {
    return new AppModule_ProvideDBHelperFactory(module, implDBHelperProvider);
  }

  public static DBHelper proxyProvideDBHelper(AppModule instance, ImplDBHelper implDBHelper) {
    return instance.provideDBHelper(implDBHelper);
  }
}

/*
 * Supplies the Application binding. Each get returns AppModule.provideApplicationContext and
 * rejects null with a NullPointerException; create wraps a module, and the proxy method calls
 * provideApplicationContext directly without that check.
 */
package com.elterel.modules.di.module;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideApplicationContextFactory implements Factory<Application> {
  private final AppModule module;

  public AppModule_ProvideApplicationContextFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Application get() {
    // A null here means the AppModule was constructed with a null Application.
    return Preconditions.checkNotNull(
        module.provideApplicationContext(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Application> create(AppModule module) {
    return new AppModule_ProvideApplicationContextFactory(module);
  }

  public static Application proxyProvideApplicationContext(AppModule instance) {
    return instance.provideApplicationContext();
  }
}

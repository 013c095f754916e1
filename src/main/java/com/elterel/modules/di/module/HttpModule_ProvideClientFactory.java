/*
 * Produces the OkHttpClient for Dagger by taking an OkHttpClient.Builder and the Application from
 * their providers and passing both to HttpModule.provideClient. Each get() fetches the pair from
 * the providers and calls the module again, and this factory caches nothing. create mirrors the
 * constructor. The static proxy invokes provideClient with the given arguments and without the
 * null check.
 */
package com.elterel.modules.di.module;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class HttpModule_ProvideClientFactory implements Factory<OkHttpClient> {
  private final HttpModule module;

  private final Provider<OkHttpClient.Builder> builderProvider;

  private final Provider<Application> contextProvider;

  public HttpModule_ProvideClientFactory(HttpModule module,
      Provider<OkHttpClient.Builder> builderProvider, Provider<Application> contextProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public OkHttpClient get() {
    // The builder is fetched before the Application. A null client from the module throws a
    // NullPointerException here.
    return Preconditions.checkNotNull(
        module.provideClient(builderProvider.get(), contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(HttpModule module,
      Provider<OkHttpClient.Builder> builderProvider, Provider<Application> contextProvider) {
    return new HttpModule_ProvideClientFactory(module, builderProvider, contextProvider);
  }

  public static OkHttpClient proxyProvideClient(HttpModule instance,
      OkHttpClient.Builder builder, Application context) {
    return instance.provideClient(builder, context);
  }
}

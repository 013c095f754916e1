/*
 * Supplies OkHttpClient.Builder through HttpModule.provideOkHttpBuilder, which makes a new builder
 * on each call. get wraps it in a null check, and the proxy returns it directly.
 */
package com.elterel.modules.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class HttpModule_ProvideOkHttpBuilderFactory implements Factory<OkHttpClient.Builder> {
  private final HttpModule module;

  public HttpModule_ProvideOkHttpBuilderFactory(HttpModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient.Builder get() {
    return Preconditions.checkNotNull(
        module.provideOkHttpBuilder(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * provideClient adds its interceptor, cache and timeouts to the builder it receives.
   */
  public static Factory<OkHttpClient.Builder> create(HttpModule module) {
    return new HttpModule_ProvideOkHttpBuilderFactory(module);
  }

  public static OkHttpClient.Builder proxyProvideOkHttpBuilder(HttpModule instance) {
    return instance.provideOkHttpBuilder();
  }
}

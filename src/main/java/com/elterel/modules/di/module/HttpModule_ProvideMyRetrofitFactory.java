/*
 * Supplies the Retrofit binding by handing a Retrofit.Builder and an OkHttpClient from their
 * providers to HttpModule.provideMyRetrofit.
 */
package com.elterel.modules.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class HttpModule_ProvideMyRetrofitFactory implements Factory<Retrofit> {
  private final HttpModule module;

  private final Provider<Retrofit.Builder> builderProvider;

  private final Provider<OkHttpClient> clientProvider;

  public HttpModule_ProvideMyRetrofitFactory(HttpModule module,
      Provider<Retrofit.Builder> builderProvider, Provider<OkHttpClient> clientProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public Retrofit get() {
    // Arguments evaluate left to right, so the builder is fetched before the client;
    // provideMyRetrofit then sets the base URL, client, Gson converter and RxJava2 adapter on that
    // builder and builds.
    return Preconditions.checkNotNull(
        module.provideMyRetrofit(builderProvider.get(), clientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Retrofit> create(HttpModule module,
      Provider<Retrofit.Builder> builderProvider, Provider<OkHttpClient> clientProvider) {
    return new HttpModule_ProvideMyRetrofitFactory(module, builderProvider, clientProvider);
  }

  /**
   * Takes ready objects and skips the null check.
   */
  public static Retrofit proxyProvideMyRetrofit(HttpModule instance, Retrofit.Builder builder,
      OkHttpClient client) {
    return instance.provideMyRetrofit(builder, client);
  }
}

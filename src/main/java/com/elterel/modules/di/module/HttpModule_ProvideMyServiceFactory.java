/*
 * Hands Dagger the MyApis value: each get() takes a Retrofit from retrofitProvider and passes it
 * to HttpModule.provideMyService. If the module returns null, the call fails with a
 * NullPointerException. create wraps a module and a provider, and the static proxy calls
 * provideMyService directly with a given Retrofit.
 */
package com.elterel.modules.di.module;

import com.elterel.modules.model.http.api.MyApis;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class HttpModule_ProvideMyServiceFactory implements Factory<MyApis> {
  private final HttpModule module;

  private final Provider<Retrofit> retrofitProvider;

  public HttpModule_ProvideMyServiceFactory(HttpModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MyApis get() {
    return Preconditions.checkNotNull(
        module.provideMyService(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MyApis> create(HttpModule module,
      Provider<Retrofit> retrofitProvider) {
    return new HttpModule_ProvideMyServiceFactory(module, retrofitProvider);
  }

  public static MyApis proxyProvideMyService(HttpModule instance, Retrofit retrofit) {
    return instance.provideMyService(retrofit);
  }
}

/*
 * Supplies HttpHelper by fetching a RetrofitHelper from its provider and passing it through
 * AppModule.provideHttpHelper, which returns it as the interface. create wires the module and the
 * provider, and the proxy takes a ready RetrofitHelper.
 */
package com.elterel.modules.di.module;

import com.elterel.modules.model.http.HttpHelper;
import com.elterel.modules.model.http.RetrofitHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideHttpHelperFactory implements Factory<HttpHelper> {
  private final AppModule module;

  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public AppModule_ProvideHttpHelperFactory(AppModule module,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.module = module;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public HttpHelper get() {
    // The RetrofitHelper is requested on every get; whether that is a new instance depends on the
    // provider passed in, and only the returned value is null-checked.
    return Preconditions.checkNotNull(
        module.provideHttpHelper(retrofitHelperProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<HttpHelper> create(AppModule module,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new AppModule_ProvideHttpHelperFactory(module, retrofitHelperProvider);
  }

  public static HttpHelper proxyProvideHttpHelper(AppModule instance,
      RetrofitHelper retrofitHelper) {
    return instance.provideHttpHelper(retrofitHelper);
  }
}

/*
 * Static setters that store the HTTP client, the default ApiService and Gson in
 * BellSchApplication's package-private fields; DaggerAppComponent.inject calls all three of them.
 */
package com.elterel.hy.wsl.txedu.application;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

/**
 * Members injector in the generated form: assigns BellSchApplication's package-private fields.
 */
public final class BellSchApplication_MembersInjector {
  /**
   * Never instantiated; only the static methods are used.
   */
  private BellSchApplication_MembersInjector() {}

  public static void injectOkHttpClient(BellSchApplication instance, OkHttpClient okHttpClient) {
    instance.okHttpClient = okHttpClient;
  }

  public static void injectDefaultApiService(BellSchApplication instance, ApiService defaultApiService) {
    instance.defaultApiService = defaultApiService;
  }

  public static void injectGson(BellSchApplication instance, Gson gson) {
    instance.gson = gson;
  }
}

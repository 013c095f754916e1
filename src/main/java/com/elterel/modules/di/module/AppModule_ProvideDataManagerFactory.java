/*
 * Assembles the DataManager for Dagger from four helpers: HTTP, database, preferences and cache.
 * Each helper is fetched from its own provider and passed to AppModule.provideDataManager. The
 * factory holds only the module and the providers, so every get() reads all four providers again
 * and calls the module method again. create and the constructor take the same arguments in the
 * same order. The static proxy takes ready-made helpers and skips the null check.
 */
package com.elterel.modules.di.module;

import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.cache.CacheHelper;
import com.elterel.modules.model.db.DBHelper;
import com.elterel.modules.model.http.HttpHelper;
import com.elterel.modules.model.prefs.PreferencesHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideDataManagerFactory implements Factory<DataManager> {
  private final AppModule module;

  private final Provider<HttpHelper> httpHelperProvider;

  private final Provider<DBHelper> dBHelperProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  private final Provider<CacheHelper> cacheHelperProvider;

  public AppModule_ProvideDataManagerFactory(AppModule module,
      Provider<HttpHelper> httpHelperProvider, Provider<DBHelper> dBHelperProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<CacheHelper> cacheHelperProvider) {
    this.module = module;
    this.httpHelperProvider = httpHelperProvider;
    this.dBHelperProvider = dBHelperProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.cacheHelperProvider = cacheHelperProvider;
  }

  @Override
  public DataManager get() {
    // Java evaluates the arguments left to right, so the HTTP helper is obtained first and the
    // cache helper last, all before provideDataManager runs. A null DataManager then fails here
    // with a NullPointerException instead of reaching the injection site.
    return Preconditions.checkNotNull(
        module.provideDataManager(httpHelperProvider.get(), dBHelperProvider.get(), preferencesHelperProvider.get(), cacheHelperProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DataManager> create(AppModule module,
      Provider<HttpHelper> httpHelperProvider, Provider<DBHelper> dBHelperProvider,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<CacheHelper> cacheHelperProvider) {
    return new AppModule_ProvideDataManagerFactory(module, httpHelperProvider, dBHelperProvider, preferencesHelperProvider, cacheHelperProvider);
  }

  public static DataManager proxyProvideDataManager(AppModule instance, HttpHelper httpHelper,
      DBHelper dbHelper, PreferencesHelper preferencesHelper, CacheHelper cacheHelper) {
    return instance.provideDataManager(httpHelper, dbHelper, preferencesHelper, cacheHelper);
  }
}

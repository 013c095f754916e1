/*
 * Builds the app-wide object graph. The Builder collects AppModule and HttpModule, initialize
 * wires one Provider per binding in dependency order, and getDataManager returns the DataManager
 * at the top of the chain. On the network side, OkHttpClient.Builder and the Application feed the
 * OkHttpClient; that client and Retrofit.Builder feed Retrofit; Retrofit feeds MyApis; and MyApis
 * feeds RetrofitHelper and then HttpHelper. HttpHelper, DBHelper, PreferencesHelper and
 * CacheHelper together make the DataManager.
 */
package com.elterel.modules.di.component;

import android.app.Application;

import com.elterel.modules.di.module.AppModule;
import com.elterel.modules.di.module.AppModule_ProvideACacheFactory;
import com.elterel.modules.di.module.AppModule_ProvideApplicationContextFactory;
import com.elterel.modules.di.module.AppModule_ProvideDBHelperFactory;
import com.elterel.modules.di.module.AppModule_ProvideDataManagerFactory;
import com.elterel.modules.di.module.AppModule_ProvideHttpHelperFactory;
import com.elterel.modules.di.module.AppModule_ProvidePreferencesHelperFactory;
import com.elterel.modules.di.module.HttpModule;
import com.elterel.modules.di.module.HttpModule_ProvideClientFactory;
import com.elterel.modules.di.module.HttpModule_ProvideMyRetrofitFactory;
import com.elterel.modules.di.module.HttpModule_ProvideMyServiceFactory;
import com.elterel.modules.di.module.HttpModule_ProvideOkHttpBuilderFactory;
import com.elterel.modules.di.module.HttpModule_ProvideRetrofitBuilderFactory;
import com.elterel.modules.model.DataManager;
import com.elterel.modules.model.cache.CacheHelper;
import com.elterel.modules.model.cache.ImplCacheHelper;
import com.elterel.modules.model.cache.ImplCacheHelper_Factory;
import com.elterel.modules.model.db.DBHelper;
import com.elterel.modules.model.db.ImplDBHelper_Factory;
import com.elterel.modules.model.http.HttpHelper;
import com.elterel.modules.model.http.RetrofitHelper;
import com.elterel.modules.model.http.RetrofitHelper_Factory;
import com.elterel.modules.model.http.api.MyApis;
import com.elterel.modules.model.prefs.ImplPreferencesHelper_Factory;
import com.elterel.modules.model.prefs.PreferencesHelper;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerAppComponent implements AppComponent {
  /**
   * Each field holds the provider for one binding. Those wrapped in DoubleCheck create their
   * object on the first get and return that same object afterwards.
   */
  private Provider<Retrofit.Builder> provideRetrofitBuilderProvider;

  private Provider<OkHttpClient.Builder> provideOkHttpBuilderProvider;

  private Provider<Application> provideApplicationContextProvider;

  private Provider<OkHttpClient> provideClientProvider;

  private Provider<Retrofit> provideMyRetrofitProvider;

  private Provider<MyApis> provideMyServiceProvider;

  private Provider<RetrofitHelper> retrofitHelperProvider;

  private Provider<HttpHelper> provideHttpHelperProvider;

  private Provider<DBHelper> provideDBHelperProvider;

  private Provider<PreferencesHelper> providePreferencesHelperProvider;

  private Provider<ImplCacheHelper> implCacheHelperProvider;

  private Provider<CacheHelper> provideACacheProvider;

  private Provider<DataManager> provideDataManagerProvider;

  /**
   * The assert runs only when Java assertions are enabled; build is the only caller and passes
   * itself.
   */
  private DaggerAppComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each provider is built from providers assigned above it, so moving a line below
   * its consumer would pass a null field into the factory.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.provideRetrofitBuilderProvider =
        DoubleCheck.provider(HttpModule_ProvideRetrofitBuilderFactory.create(builder.httpModule));

    this.provideOkHttpBuilderProvider =
        DoubleCheck.provider(HttpModule_ProvideOkHttpBuilderFactory.create(builder.httpModule));

    this.provideApplicationContextProvider =
        DoubleCheck.provider(AppModule_ProvideApplicationContextFactory.create(builder.appModule));

    // The client depends on the Application context as well as on its builder, so the context
    // provider has to be ready first.
    this.provideClientProvider =
        DoubleCheck.provider(
            HttpModule_ProvideClientFactory.create(
                builder.httpModule,
                provideOkHttpBuilderProvider,
                provideApplicationContextProvider));

    this.provideMyRetrofitProvider =
        DoubleCheck.provider(
            HttpModule_ProvideMyRetrofitFactory.create(
                builder.httpModule, provideRetrofitBuilderProvider, provideClientProvider));

    this.provideMyServiceProvider =
        DoubleCheck.provider(
            HttpModule_ProvideMyServiceFactory.create(
                builder.httpModule, provideMyRetrofitProvider));

    // RetrofitHelper is unscoped and gives a new object on each get, but it is read only through
    // the DoubleCheck HttpHelper provider below, which caches the HttpHelper it first builds.
    this.retrofitHelperProvider = RetrofitHelper_Factory.create(provideMyServiceProvider);

    this.provideHttpHelperProvider =
        DoubleCheck.provider(
            AppModule_ProvideHttpHelperFactory.create(builder.appModule, retrofitHelperProvider));

    // ImplDBHelper_Factory and ImplPreferencesHelper_Factory are created with no providers, so
    // those helpers take nothing from the graph.
    this.provideDBHelperProvider =
        DoubleCheck.provider(
            AppModule_ProvideDBHelperFactory.create(
                builder.appModule, ImplDBHelper_Factory.create()));

    this.providePreferencesHelperProvider =
        DoubleCheck.provider(
            AppModule_ProvidePreferencesHelperFactory.create(
                builder.appModule, ImplPreferencesHelper_Factory.create()));

    // Among the four helpers, the cache helper is the only one built from the Application context.
    this.implCacheHelperProvider =
        ImplCacheHelper_Factory.create(provideApplicationContextProvider);

    this.provideACacheProvider =
        DoubleCheck.provider(
            AppModule_ProvideACacheFactory.create(builder.appModule, implCacheHelperProvider));

    // Built last, since it takes the four helper providers; DoubleCheck makes it one DataManager
    // per component.
    this.provideDataManagerProvider =
        DoubleCheck.provider(
            AppModule_ProvideDataManagerFactory.create(
                builder.appModule,
                provideHttpHelperProvider,
                provideDBHelperProvider,
                providePreferencesHelperProvider,
                provideACacheProvider));
  }

  @Override
  public DataManager getDataManager() {
    // Every call returns the same DataManager. Nothing in the chain is created before the first
    // call, which builds whatever the DataManager needs.
    return provideDataManagerProvider.get();
  }

  public static final class Builder {
    private AppModule appModule;

    private HttpModule httpModule;

    private Builder() {}

    /**
     * If AppModule is not set, build throws IllegalStateException; if HttpModule is not set, a new
     * instance made with its no-argument constructor is used.
     */
    public AppComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (httpModule == null) {
        this.httpModule = new HttpModule();
      }
      return new DaggerAppComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      // Passing null throws at once from checkNotNull instead of failing later in build.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder httpModule(HttpModule httpModule) {
      this.httpModule = Preconditions.checkNotNull(httpModule);
      return this;
    }
  }
}

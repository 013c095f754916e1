/*
 * Serves as the application component and also injects the splash screen. The constructor fills
 * the four shared objects once, either by copying them from a given AppComponent or by asking the
 * ApplicationModule for them, and the getters then hand out those same instances.
 * inject(BellSchApplication) passes them through the members injector. inject(EnterActivity) sets
 * the activity's fields and a new Presenter. The Builder needs at least one of the two sources.
 */
package com.elterel.hy.wsl.txedu.application.di.component;

import android.content.Context;

import com.elterel.hy.wsl.txedu.application.ApiService;
import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.application.BellSchApplication_MembersInjector;
import com.elterel.hy.wsl.txedu.application.di.module.ActivityModule;
import com.elterel.hy.wsl.txedu.application.di.module.ApplicationModule;
import com.elterel.hy.wsl.txedu.main.enter.EnterActivity;
import com.elterel.hy.wsl.txedu.main.enter.Presenter;
import com.google.gson.Gson;

import okhttp3.OkHttpClient;

/**
 * Component in the generated form: built with an ApplicationModule it owns the application's
 * singletons; built with an AppComponent and an ActivityModule it injects the splash screen.
 */
public final class DaggerAppComponent implements ApplicationComponent {
  private final Context context;
  private final OkHttpClient okHttpClient;
  private final ApiService apiService;
  private final Gson gson;

  /**
   * When both sources are set, the AppComponent is used and the ApplicationModule is ignored.
   */
  private DaggerAppComponent(Builder builder) {
    if (builder.appComponent != null) {
      this.context = builder.appComponent.context();
      this.okHttpClient = builder.appComponent.okHttpClient();
      this.apiService = builder.appComponent.apiService();
      this.gson = builder.appComponent.gson();
    } else {
      this.context = builder.applicationModule.provideContext();
      this.okHttpClient = builder.applicationModule.provideOkHttpClient();
      // The ApiService is built on the client made just above, the same one the okHttpClient
      // getter returns.
      this.apiService = builder.applicationModule.provideApiService(okHttpClient);
      this.gson = builder.applicationModule.provideGson();
    }
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public Context context() {
    return context;
  }

  @Override
  public OkHttpClient okHttpClient() {
    return okHttpClient;
  }

  @Override
  public ApiService apiService() {
    return apiService;
  }

  @Override
  public Gson gson() {
    return gson;
  }

  @Override
  public void inject(BellSchApplication application) {
    BellSchApplication_MembersInjector.injectOkHttpClient(application, okHttpClient);
    BellSchApplication_MembersInjector.injectDefaultApiService(application, apiService);
    BellSchApplication_MembersInjector.injectGson(application, gson);
  }

  /**
   * Uses this component's own fields; the Presenter gets the ApiService directly, with no
   * activity.
   */
  public void inject(EnterActivity instance) {
    instance.apiService = apiService;
    instance.gson = gson;
    instance.presenter = new Presenter(apiService);
  }

  public static final class Builder {
    private ApplicationModule applicationModule;
    private ActivityModule activityModule;
    private AppComponent appComponent;

    private Builder() {}

    public DaggerAppComponent build() {
      // Either source is enough; with neither, build fails here before the constructor could read
      // a null module.
      if (applicationModule == null && appComponent == null) {
        throw new IllegalStateException(ApplicationModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      if (applicationModule == null) {
        throw new NullPointerException("applicationModule");
      }
      this.applicationModule = applicationModule;
      return this;
    }

    public Builder activityModule(ActivityModule activityModule) {
      if (activityModule == null) {
        throw new NullPointerException("activityModule");
      }
      this.activityModule = activityModule;
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      if (appComponent == null) {
        throw new NullPointerException("appComponent");
      }
      this.appComponent = appComponent;
      return this;
    }
  }
}

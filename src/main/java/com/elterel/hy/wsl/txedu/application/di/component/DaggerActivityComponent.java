/*
 * Injects the main screens. Each inject call copies the ApiService and Gson from the application
 * component into the activity, then builds a new presenter from the module's activity and that
 * ApiService. A component is made through its Builder, which needs both the AppComponent and the
 * ActivityModule before build succeeds. Nothing is cached, so each inject call makes a fresh
 * presenter.
 */
package com.elterel.hy.wsl.txedu.application.di.component;

import com.elterel.hy.wsl.txedu.application.di.module.ActivityModule;
import com.elterel.hy.wsl.txedu.main.ChooseChildActivity;
import com.elterel.hy.wsl.txedu.main.ChooseChildPresenter;
import com.elterel.hy.wsl.txedu.main.MainActivity;
import com.elterel.hy.wsl.txedu.main.MainPresenter;

/**
 * Screen component in the generated form for the main screens: hands the application's ApiService
 * and Gson on and creates the screen's presenter.
 */
public final class DaggerActivityComponent {
  private final AppComponent appComponent;
  private final ActivityModule activityModule;

  private DaggerActivityComponent(Builder builder) {
    this.appComponent = builder.appComponent;
    this.activityModule = builder.activityModule;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The presenter gets the same ApiService as the activity, read a second time from the
   * application component.
   */
  public void inject(ChooseChildActivity instance) {
    instance.apiService = appComponent.apiService();
    instance.gson = appComponent.gson();
    instance.presenter = new ChooseChildPresenter(activityModule.provideActivity(), appComponent.apiService());
  }

  public void inject(MainActivity instance) {
    instance.apiService = appComponent.apiService();
    instance.gson = appComponent.gson();
    instance.presenter = new MainPresenter(activityModule.provideActivity(), appComponent.apiService());
  }

  public static final class Builder {
    private AppComponent appComponent;
    private ActivityModule activityModule;

    private Builder() {}

    /**
     * Both parts are checked here rather than in the setters, so a missing setter call fails at
     * build instead of at inject.
     */
    public DaggerActivityComponent build() {
      if (activityModule == null) {
        throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerActivityComponent(this);
    }

    /**
     * A null module is refused at once, and calling this again replaces the earlier module.
     */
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

/*
 * Injects the sign-in screens, login and registration. Both the ApiService and Gson fields come
 * from the application component, and a new presenter is built from the module's activity and that
 * ApiService. The Builder's setter for the AppComponent is named applicationComponent, and build
 * refuses to run until both it and the ActivityModule are set.
 */
package com.elterel.hy.wsl.txedu.application.di.component;

import com.elterel.hy.wsl.txedu.application.di.module.ActivityModule;
import com.elterel.hy.wsl.txedu.accounts.login.LoginActivity;
import com.elterel.hy.wsl.txedu.accounts.login.LoginPresenter;
import com.elterel.hy.wsl.txedu.accounts.register.RegisterActivity;
import com.elterel.hy.wsl.txedu.accounts.register.RegisterPresenter;

/**
 * Screen component in the generated form for the sign-in screens: hands the application's ApiService
 * and Gson on and creates the screen's presenter.
 */
public final class DaggerApplicationActivityComponent {
  private final AppComponent appComponent;
  private final ActivityModule activityModule;

  private DaggerApplicationActivityComponent(Builder builder) {
    this.appComponent = builder.appComponent;
    this.activityModule = builder.activityModule;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The presenter receives the module's activity, not the instance argument, so the module must
   * have been built for this same screen.
   */
  public void inject(LoginActivity instance) {
    instance.apiService = appComponent.apiService();
    instance.gson = appComponent.gson();
    instance.presenter = new LoginPresenter(activityModule.provideActivity(), appComponent.apiService());
  }

  public void inject(RegisterActivity instance) {
    instance.apiService = appComponent.apiService();
    instance.gson = appComponent.gson();
    instance.presenter = new RegisterPresenter(activityModule.provideActivity(), appComponent.apiService());
  }

  public static final class Builder {
    private AppComponent appComponent;
    private ActivityModule activityModule;

    private Builder() {}

    /**
     * The module is checked before the component, so when both are missing the error names
     * ActivityModule.
     */
    public DaggerApplicationActivityComponent build() {
      if (activityModule == null) {
        throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerApplicationActivityComponent(this);
    }

    public Builder activityModule(ActivityModule activityModule) {
      if (activityModule == null) {
        throw new NullPointerException("activityModule");
      }
      this.activityModule = activityModule;
      return this;
    }

    /**
     * Unlike the main screens' builder, this setter is named applicationComponent; a null value is
     * refused at once.
     */
    public Builder applicationComponent(AppComponent appComponent) {
      if (appComponent == null) {
        throw new NullPointerException("appComponent");
      }
      this.appComponent = appComponent;
      return this;
    }
  }
}

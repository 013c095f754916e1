/*
 * Member injector for HomeWorkPublishActivity: it keeps the presenter provider given at
 * construction and, on injectMembers, passes it to BaseActivity_MembersInjector, which sets the
 * activity's presenter.
 */
package com.elterel.modules.ui.homework.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.homework.HomeWorkPublishPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeWorkPublishActivity_MembersInjector implements MembersInjector<HomeWorkPublishActivity> {
  private final Provider<HomeWorkPublishPresenter> mPresenterProvider;

  public HomeWorkPublishActivity_MembersInjector(Provider<HomeWorkPublishPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<HomeWorkPublishActivity> create(
      Provider<HomeWorkPublishPresenter> mPresenterProvider) {
    return new HomeWorkPublishActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(HomeWorkPublishActivity instance) {
    // A null instance is rejected before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}

/*
 * Fills the presenter field of `BindManageActivity` from a presenter provider. The work is handed
 * to the shared base-activity injector, which stores the presenter on the instance.
 */
package com.elterel.modules.ui.bindcode.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.bindbode.BindManagePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BindManageActivity_MembersInjector
        implements MembersInjector<BindManageActivity> {
  private final Provider<BindManagePresenter> mPresenterProvider;

  public BindManageActivity_MembersInjector(Provider<BindManagePresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<BindManageActivity> create(
      Provider<BindManagePresenter> mPresenterProvider) {
    return new BindManageActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(BindManageActivity instance) {
    // A null instance fails at once with a message instead of failing later inside the base
    // injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Passes the provider itself, so the base injector obtains the presenter from it.
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}

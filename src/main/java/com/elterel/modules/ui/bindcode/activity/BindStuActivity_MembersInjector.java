/*
 * Fills the presenter field of `BindStuActivity` from a presenter provider. The work is passed to
 * the shared base-activity injector, which sets the presenter on the instance.
 */
package com.elterel.modules.ui.bindcode.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.bindbode.BindStuPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BindStuActivity_MembersInjector implements MembersInjector<BindStuActivity> {
  private final Provider<BindStuPresenter> mPresenterProvider;

  public BindStuActivity_MembersInjector(Provider<BindStuPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<BindStuActivity> create(
      Provider<BindStuPresenter> mPresenterProvider) {
    return new BindStuActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(BindStuActivity instance) {
    // Rejects a null target at once, with a clear message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base injector reads the presenter from the provider and stores it on the activity.
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}

/*
 * Supplies the activity's presenter from a Provider when the dependency graph injects the
 * activity. The static create method wraps that Provider in a new injector, and injectMembers
 * hands it to the BaseActivity injector to set the presenter field.
 */
package com.elterel.modules.ui.schsysinfo.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.schsysinfo.SchSysInfoPublishPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SchSysInfoPublishActivity_MembersInjector implements MembersInjector<SchSysInfoPublishActivity> {
  private final Provider<SchSysInfoPublishPresenter> mPresenterProvider;

  public SchSysInfoPublishActivity_MembersInjector(
      Provider<SchSysInfoPublishPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<SchSysInfoPublishActivity> create(
      Provider<SchSysInfoPublishPresenter> mPresenterProvider) {
    return new SchSysInfoPublishActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(SchSysInfoPublishActivity instance) {
    // A null target is rejected with a NullPointerException before any field is set.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Presenter assignment is delegated to the BaseActivity injector, which receives the Provider
    // itself.
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}

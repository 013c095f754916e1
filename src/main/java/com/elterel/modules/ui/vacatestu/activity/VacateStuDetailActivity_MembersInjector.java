/*
 * Injects the presenter dependency into a VacateStuDetailActivity. A provider is captured at
 * construction, directly or through the static create factory. injectMembers then delegates to
 * BaseActivity_MembersInjector.injectMPresenter with that provider and the target activity.
 */
package com.elterel.modules.ui.vacatestu.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.vacatestu.VacateStuDetailPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VacateStuDetailActivity_MembersInjector
    implements MembersInjector<VacateStuDetailActivity> {
  private final Provider<VacateStuDetailPresenter> mPresenterProvider;

  public VacateStuDetailActivity_MembersInjector(
      Provider<VacateStuDetailPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<VacateStuDetailActivity> create(
      Provider<VacateStuDetailPresenter> mPresenterProvider) {
    return new VacateStuDetailActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(VacateStuDetailActivity instance) {
    // A null target fails fast with a NullPointerException, before anything is delegated to the
    // base injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}

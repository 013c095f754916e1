/*
 * Injects the presenter dependency into a VacateStuAskActivity. The static create method wraps a
 * presenter provider in a new injector. injectMembers then passes that provider, together with the
 * activity, to BaseActivity_MembersInjector.injectMPresenter.
 */
package com.elterel.modules.ui.vacatestu.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.vacatestu.VacateStuAskPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VacateStuAskActivity_MembersInjector implements MembersInjector<VacateStuAskActivity> {
  private final Provider<VacateStuAskPresenter> mPresenterProvider;

  public VacateStuAskActivity_MembersInjector(Provider<VacateStuAskPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<VacateStuAskActivity> create(
      Provider<VacateStuAskPresenter> mPresenterProvider) {
    return new VacateStuAskActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(VacateStuAskActivity instance) {
    // A null activity is rejected here with a NullPointerException, so the base injector never
    // receives a null target.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}

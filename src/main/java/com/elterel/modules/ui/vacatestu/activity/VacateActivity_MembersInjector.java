/*
 * Sets VacateActivity's presenter: create wraps a presenter Provider, and injectMembers throws
 * NullPointerException for a null activity, otherwise passing the activity and the provider to
 * BaseActivity_MembersInjector.injectMPresenter.
 */
package com.elterel.modules.ui.vacatestu.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.vacatestu.VacatePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VacateActivity_MembersInjector implements MembersInjector<VacateActivity> {
  private final Provider<VacatePresenter> mPresenterProvider;

  public VacateActivity_MembersInjector(Provider<VacatePresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<VacateActivity> create(Provider<VacatePresenter> mPresenterProvider) {
    return new VacateActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(VacateActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}

/*
 * Supplies a ReadStatisticsActivity with its presenter through Dagger's MembersInjector contract.
 * The provider passed to the constructor or to create is kept, and each injectMembers call hands
 * it to BaseActivity_MembersInjector.injectMPresenter. That sets the mPresenter the activity
 * inherits from BaseActivity.
 */
package com.elterel.modules.ui.publics.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.publics.ReadStatisticsPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReadStatisticsActivity_MembersInjector implements MembersInjector<ReadStatisticsActivity> {
  private final Provider<ReadStatisticsPresenter> mPresenterProvider;

  public ReadStatisticsActivity_MembersInjector(Provider<ReadStatisticsPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ReadStatisticsActivity> create(Provider<ReadStatisticsPresenter> mPresenterProvider) {
    return new ReadStatisticsActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ReadStatisticsActivity instance) {
    // A null instance fails fast with NullPointerException instead of reaching the base injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}

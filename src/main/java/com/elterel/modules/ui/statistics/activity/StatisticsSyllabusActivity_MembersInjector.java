/*
 * Dagger members injector for StatisticsSyllabusActivity. It keeps the presenter provider given to
 * its constructor or to create. injectMembers passes the activity and that provider to
 * BaseActivity_MembersInjector.injectMPresenter.
 */
package com.elterel.modules.ui.statistics.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.statistics.StatisticsSyllabusPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StatisticsSyllabusActivity_MembersInjector implements MembersInjector<StatisticsSyllabusActivity> {
  private final Provider<StatisticsSyllabusPresenter> mPresenterProvider;

  public StatisticsSyllabusActivity_MembersInjector(Provider<StatisticsSyllabusPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<StatisticsSyllabusActivity> create(Provider<StatisticsSyllabusPresenter> mPresenterProvider) {
    return new StatisticsSyllabusActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(StatisticsSyllabusActivity instance) {
    // A null activity fails here at once with a NullPointerException, before the shared injection
    // helper is reached.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}

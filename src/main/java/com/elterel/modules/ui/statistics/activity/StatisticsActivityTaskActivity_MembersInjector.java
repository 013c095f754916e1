/*
 * Dagger members injector for StatisticsActivityTaskActivity. It keeps the presenter provider
 * given to its constructor or to create. injectMembers passes the activity and that provider to
 * BaseActivity_MembersInjector.injectMPresenter.
 */
package com.elterel.modules.ui.statistics.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.statistics.StatisticsActivityTaskPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StatisticsActivityTaskActivity_MembersInjector implements MembersInjector<StatisticsActivityTaskActivity> {
  private final Provider<StatisticsActivityTaskPresenter> mPresenterProvider;

  public StatisticsActivityTaskActivity_MembersInjector(Provider<StatisticsActivityTaskPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<StatisticsActivityTaskActivity> create(Provider<StatisticsActivityTaskPresenter> mPresenterProvider) {
    return new StatisticsActivityTaskActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(StatisticsActivityTaskActivity instance) {
    // A null activity fails here at once with a NullPointerException, before the shared injection
    // helper is reached.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}

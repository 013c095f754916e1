/*
 * Dagger members injector for StatisticsDetailListActivity. It keeps the presenter provider given
 * to its constructor or to create. injectMembers passes the activity and that provider to
 * BaseActivity_MembersInjector.injectMPresenter.
 */
package com.elterel.modules.ui.statistics.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.statistics.StatisticsDetailListPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StatisticsDetailListActivity_MembersInjector implements MembersInjector<StatisticsDetailListActivity> {
  private final Provider<StatisticsDetailListPresenter> mPresenterProvider;

  public StatisticsDetailListActivity_MembersInjector(Provider<StatisticsDetailListPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<StatisticsDetailListActivity> create(Provider<StatisticsDetailListPresenter> mPresenterProvider) {
    return new StatisticsDetailListActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(StatisticsDetailListActivity instance) {
    // A null activity fails here at once with a NullPointerException, before the shared injection
    // helper is reached.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}

/*
 * Injects the presenter into the teach-list activity from a presenter Provider kept for the
 * injector's lifetime. create is a static factory equal to calling the constructor.
 */
package com.elterel.modules.ui.statistics.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.statistics.StatisticsTeachListPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StatisticsTeachListActivity_MembersInjector implements MembersInjector<StatisticsTeachListActivity> {
  private final Provider<StatisticsTeachListPresenter> mPresenterProvider;

  public StatisticsTeachListActivity_MembersInjector(Provider<StatisticsTeachListPresenter> mPresenterProvider) {  
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<StatisticsTeachListActivity> create(
      Provider<StatisticsTeachListPresenter> mPresenterProvider) {
    return new StatisticsTeachListActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(StatisticsTeachListActivity instance) {  
    // A null activity is rejected with NullPointerException before any injection happens.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Delegates to the base activity injector, passing the provider itself rather than a resolved
    // presenter.
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }

}

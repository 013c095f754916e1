/*
 * Injects the presenter into the user-detail list activity from a presenter Provider kept for the
 * injector's lifetime. create is a static factory equal to calling the constructor.
 */
package com.elterel.modules.ui.statistics.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.statistics.StatisticsUserDetailListPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StatisticsUserDetailListActivity_MembersInjector implements MembersInjector<StatisticsUserDetailListActivity> {
  private final Provider<StatisticsUserDetailListPresenter> mPresenterProvider;

  public StatisticsUserDetailListActivity_MembersInjector(Provider<StatisticsUserDetailListPresenter> mPresenterProvider) {  
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<StatisticsUserDetailListActivity> create(
      Provider<StatisticsUserDetailListPresenter> mPresenterProvider) {
    return new StatisticsUserDetailListActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(StatisticsUserDetailListActivity instance) {  
    // A null activity is rejected with NullPointerException before any injection happens.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Delegates to the base activity injector, passing the provider itself rather than a resolved
    // presenter.
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }

}

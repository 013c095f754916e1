/*
 * Dagger factory for StatisticsTeachListPresenter. get() creates a presenter from the provided
 * DataManager, then runs the members injector on it. Each call therefore yields a separate
 * instance with its own page index.
 */
package com.elterel.modules.presenter.statistics;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class StatisticsTeachListPresenter_Factory implements Factory<StatisticsTeachListPresenter> {
  private final MembersInjector<StatisticsTeachListPresenter> statisticsTeachListPresenterMembersInjector;

  private final Provider<DataManager> mDataManagerProvider;

  public StatisticsTeachListPresenter_Factory(
      MembersInjector<StatisticsTeachListPresenter> statisticsTeachListPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    this.statisticsTeachListPresenterMembersInjector = statisticsTeachListPresenterMembersInjector;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public StatisticsTeachListPresenter get() {
    // Injection runs on the already-constructed object, after the constructor has stored its
    // DataManager.
    return MembersInjectors.injectMembers(
        statisticsTeachListPresenterMembersInjector,
        new StatisticsTeachListPresenter(mDataManagerProvider.get()));
  }

  public static Factory<StatisticsTeachListPresenter> create(
      MembersInjector<StatisticsTeachListPresenter> statisticsTeachListPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    return new StatisticsTeachListPresenter_Factory(statisticsTeachListPresenterMembersInjector, mDataManagerProvider);
  }
}

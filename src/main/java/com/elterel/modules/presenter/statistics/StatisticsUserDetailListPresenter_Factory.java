/*
 * Dagger factory for StatisticsUserDetailListPresenter. It keeps a members injector and a
 * DataManager provider. get() constructs a new presenter with the provided DataManager and
 * completes it through member injection before returning it.
 */
package com.elterel.modules.presenter.statistics;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class StatisticsUserDetailListPresenter_Factory implements Factory<StatisticsUserDetailListPresenter> {
  private final MembersInjector<StatisticsUserDetailListPresenter> statisticsUserDetailListPresenterMembersInjector;

  private final Provider<DataManager> mDataManagerProvider;

  public StatisticsUserDetailListPresenter_Factory(
      MembersInjector<StatisticsUserDetailListPresenter> statisticsUserDetailListPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    this.statisticsUserDetailListPresenterMembersInjector = statisticsUserDetailListPresenterMembersInjector;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public StatisticsUserDetailListPresenter get() {
    // The order is construction with the DataManager first, then injection of the remaining
    // members on that same instance.
    return MembersInjectors.injectMembers(
        statisticsUserDetailListPresenterMembersInjector,
        new StatisticsUserDetailListPresenter(mDataManagerProvider.get()));
  }

  /**
   * Static creator that only stores the dependencies; nothing is resolved until get() runs.
   */
  public static Factory<StatisticsUserDetailListPresenter> create(
      MembersInjector<StatisticsUserDetailListPresenter> statisticsUserDetailListPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    return new StatisticsUserDetailListPresenter_Factory(statisticsUserDetailListPresenterMembersInjector, mDataManagerProvider);
  }
}

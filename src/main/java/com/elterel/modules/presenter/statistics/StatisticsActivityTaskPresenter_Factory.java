/*
 * Dagger factory for StatisticsActivityTaskPresenter. It holds a members injector and a
 * DataManager provider. On each get() it builds a new presenter from the provided DataManager and
 * then runs member injection on it.
 */
package com.elterel.modules.presenter.statistics;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class StatisticsActivityTaskPresenter_Factory implements Factory<StatisticsActivityTaskPresenter> {
  private final MembersInjector<StatisticsActivityTaskPresenter> statisticsActivityTaskPresenterMembersInjector;

  private final Provider<DataManager> mDataManagerProvider;

  public StatisticsActivityTaskPresenter_Factory(
      MembersInjector<StatisticsActivityTaskPresenter> statisticsActivityTaskPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    this.statisticsActivityTaskPresenterMembersInjector = statisticsActivityTaskPresenterMembersInjector;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public StatisticsActivityTaskPresenter get() {
    // The constructor dependency is resolved first; the injector then completes the new instance
    // before it is returned.
    return MembersInjectors.injectMembers(
        statisticsActivityTaskPresenterMembersInjector,
        new StatisticsActivityTaskPresenter(mDataManagerProvider.get()));
  }

  /**
   * Wraps the two dependencies without resolving them. Each later get() call yields a separate
   * presenter.
   */
  public static Factory<StatisticsActivityTaskPresenter> create(
      MembersInjector<StatisticsActivityTaskPresenter> statisticsActivityTaskPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    return new StatisticsActivityTaskPresenter_Factory(statisticsActivityTaskPresenterMembersInjector, mDataManagerProvider);
  }
}

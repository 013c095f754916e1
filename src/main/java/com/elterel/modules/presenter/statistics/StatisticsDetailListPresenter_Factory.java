/*
 * Dagger factory for StatisticsDetailListPresenter. get() builds a presenter around the
 * DataManager supplied by the provider and then passes it through the members injector. Each call
 * to get() produces a new, fully injected instance.
 */
package com.elterel.modules.presenter.statistics;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class StatisticsDetailListPresenter_Factory implements Factory<StatisticsDetailListPresenter> {
  private final MembersInjector<StatisticsDetailListPresenter> statisticsDetailListPresenterMembersInjector;

  private final Provider<DataManager> mDataManagerProvider;

  public StatisticsDetailListPresenter_Factory(
      MembersInjector<StatisticsDetailListPresenter> statisticsDetailListPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    this.statisticsDetailListPresenterMembersInjector = statisticsDetailListPresenterMembersInjector;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public StatisticsDetailListPresenter get() {
    // Construction happens before injection, so injected members are set on an object whose
    // DataManager is already in place.
    return MembersInjectors.injectMembers(
        statisticsDetailListPresenterMembersInjector,
        new StatisticsDetailListPresenter(mDataManagerProvider.get()));
  }

  public static Factory<StatisticsDetailListPresenter> create(
      MembersInjector<StatisticsDetailListPresenter> statisticsDetailListPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    // Plain static constructor wrapper; neither dependency is used here.
    return new StatisticsDetailListPresenter_Factory(statisticsDetailListPresenterMembersInjector, mDataManagerProvider);
  }
}

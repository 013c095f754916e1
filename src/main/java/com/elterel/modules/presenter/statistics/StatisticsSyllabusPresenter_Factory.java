/*
 * Dagger factory for StatisticsSyllabusPresenter. Each get() constructs a presenter with the
 * DataManager from the provider, then applies the members injector to it before returning it.
 */
package com.elterel.modules.presenter.statistics;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class StatisticsSyllabusPresenter_Factory implements Factory<StatisticsSyllabusPresenter> {
  private final MembersInjector<StatisticsSyllabusPresenter> statisticsSyllabusPresenterMembersInjector;

  private final Provider<DataManager> mDataManagerProvider;

  public StatisticsSyllabusPresenter_Factory(
      MembersInjector<StatisticsSyllabusPresenter> statisticsSyllabusPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    this.statisticsSyllabusPresenterMembersInjector = statisticsSyllabusPresenterMembersInjector;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public StatisticsSyllabusPresenter get() {
    // The DataManager is fetched on every get() call, so the presenter receives whatever instance
    // the provider yields at that moment.
    return MembersInjectors.injectMembers(
        statisticsSyllabusPresenterMembersInjector,
        new StatisticsSyllabusPresenter(mDataManagerProvider.get()));
  }

  public static Factory<StatisticsSyllabusPresenter> create(
      MembersInjector<StatisticsSyllabusPresenter> statisticsSyllabusPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    return new StatisticsSyllabusPresenter_Factory(statisticsSyllabusPresenterMembersInjector, mDataManagerProvider);
  }
}

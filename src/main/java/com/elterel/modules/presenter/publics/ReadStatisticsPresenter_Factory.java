/*
 * Builds ReadStatisticsPresenter instances for dependency injection. Each get() call constructs a
 * new presenter with the DataManager taken from the provider at that moment, then runs the members
 * injector on it before returning it. create is a static shortcut for the constructor.
 */
package com.elterel.modules.presenter.publics;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ReadStatisticsPresenter_Factory implements Factory<ReadStatisticsPresenter> {
  private final MembersInjector<ReadStatisticsPresenter> readStatisticsPresenterMembersInjector;
  private final Provider<DataManager> mDataManagerProvider;

  public ReadStatisticsPresenter_Factory(
      MembersInjector<ReadStatisticsPresenter> readStatisticsPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    this.readStatisticsPresenterMembersInjector = readStatisticsPresenterMembersInjector;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public ReadStatisticsPresenter get() {
    // The provider is asked again on every call, so whether presenters share a DataManager depends
    // on what that provider returns.
    return MembersInjectors.injectMembers(
        readStatisticsPresenterMembersInjector, new ReadStatisticsPresenter(mDataManagerProvider.get()));
  }

  public static Factory<ReadStatisticsPresenter> create(
      MembersInjector<ReadStatisticsPresenter> readStatisticsPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    return new ReadStatisticsPresenter_Factory(
        readStatisticsPresenterMembersInjector, mDataManagerProvider);
  }
}

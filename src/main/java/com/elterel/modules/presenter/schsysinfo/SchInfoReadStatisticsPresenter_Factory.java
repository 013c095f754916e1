/*
 * Dagger factory for SchInfoReadStatisticsPresenter. get takes a DataManager from the provider and
 * passes it to the @Inject constructor, then runs the members injector on the new presenter before
 * returning it. The static create method only wraps the constructor with the same two
 * dependencies.
 */
package com.elterel.modules.presenter.schsysinfo;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SchInfoReadStatisticsPresenter_Factory implements Factory<SchInfoReadStatisticsPresenter> {
  private final MembersInjector<SchInfoReadStatisticsPresenter> schInfoReadStatisticsPresenterMembersInjector;
  private final Provider<DataManager> mDataManagerProvider;
  
  public SchInfoReadStatisticsPresenter_Factory(
      MembersInjector<SchInfoReadStatisticsPresenter> schInfoReadStatisticsPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    this.schInfoReadStatisticsPresenterMembersInjector = schInfoReadStatisticsPresenterMembersInjector;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public SchInfoReadStatisticsPresenter get() {
    // A new presenter is built on every call and nothing is cached, so repeated get calls never
    // share an instance.
    return MembersInjectors.injectMembers(schInfoReadStatisticsPresenterMembersInjector, new SchInfoReadStatisticsPresenter(mDataManagerProvider.get()));
  }

  public static Factory<SchInfoReadStatisticsPresenter> create(
      MembersInjector<SchInfoReadStatisticsPresenter> schInfoReadStatisticsPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    return new SchInfoReadStatisticsPresenter_Factory(schInfoReadStatisticsPresenterMembersInjector, mDataManagerProvider);
  }
}

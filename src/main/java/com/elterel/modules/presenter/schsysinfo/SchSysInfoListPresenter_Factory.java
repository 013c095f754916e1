/*
 * Dagger factory for SchSysInfoListPresenter. get asks the provider for a DataManager, creates the
 * presenter through its injectable constructor, and runs the members injector on the result.
 * create is a static shortcut to the constructor taking the same pair of dependencies.
 */
package com.elterel.modules.presenter.schsysinfo;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SchSysInfoListPresenter_Factory implements Factory<SchSysInfoListPresenter> {
  private final MembersInjector<SchSysInfoListPresenter> schSysInfoListPresenterMembersInjector;
  private final Provider<DataManager> mDataManagerProvider;
  
  public SchSysInfoListPresenter_Factory(
      MembersInjector<SchSysInfoListPresenter> schSysInfoListPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    this.schSysInfoListPresenterMembersInjector = schSysInfoListPresenterMembersInjector;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public SchSysInfoListPresenter get() {
    // Every call yields a separate presenter with its own cursor and user ID state, since this
    // factory does no caching.
    return MembersInjectors.injectMembers(schSysInfoListPresenterMembersInjector, new SchSysInfoListPresenter(mDataManagerProvider.get()));
  }

  public static Factory<SchSysInfoListPresenter> create(
      MembersInjector<SchSysInfoListPresenter> schSysInfoListPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    return new SchSysInfoListPresenter_Factory(schSysInfoListPresenterMembersInjector, mDataManagerProvider);
  }
}

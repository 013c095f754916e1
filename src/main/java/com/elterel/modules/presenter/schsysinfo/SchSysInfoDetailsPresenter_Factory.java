/*
 * Dagger factory for SchSysInfoDetailsPresenter. Each get call obtains a DataManager from its
 * provider, constructs the presenter with it, and applies the members injector before handing the
 * instance back. create builds the factory from the same injector and provider pair.
 */
package com.elterel.modules.presenter.schsysinfo;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SchSysInfoDetailsPresenter_Factory implements Factory<SchSysInfoDetailsPresenter> {
  private final MembersInjector<SchSysInfoDetailsPresenter> schSysInfoDetailsPresenterMembersInjector;
  private final Provider<DataManager> mDataManagerProvider;
  
  public SchSysInfoDetailsPresenter_Factory(
      MembersInjector<SchSysInfoDetailsPresenter> schSysInfoDetailsPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    this.schSysInfoDetailsPresenterMembersInjector = schSysInfoDetailsPresenterMembersInjector;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public SchSysInfoDetailsPresenter get() {
    // The presenter is constructed anew per call and is not cached, so any sharing depends on
    // whatever holds this factory.
    return MembersInjectors.injectMembers(schSysInfoDetailsPresenterMembersInjector, new SchSysInfoDetailsPresenter(mDataManagerProvider.get()));
  }

  public static Factory<SchSysInfoDetailsPresenter> create(
      MembersInjector<SchSysInfoDetailsPresenter> schSysInfoDetailsPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    return new SchSysInfoDetailsPresenter_Factory(schSysInfoDetailsPresenterMembersInjector, mDataManagerProvider);
  }
}

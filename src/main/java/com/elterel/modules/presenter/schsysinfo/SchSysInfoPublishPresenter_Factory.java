/*
 * Builds SchSysInfoPublishPresenter instances for Dagger. get() takes a DataManager from the
 * stored provider and passes it to the presenter constructor. It then hands the new object to the
 * members injector, so any field or method injection runs after construction. Neither dependency
 * is touched until get() is called.
 */
package com.elterel.modules.presenter.schsysinfo;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SchSysInfoPublishPresenter_Factory implements Factory<SchSysInfoPublishPresenter> {
  private final MembersInjector<SchSysInfoPublishPresenter> schSysInfoPublishPresenterMembersInjector;

  private final Provider<DataManager> mDataManagerProvider;

  public SchSysInfoPublishPresenter_Factory(
      MembersInjector<SchSysInfoPublishPresenter> schSysInfoPublishPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    this.schSysInfoPublishPresenterMembersInjector = schSysInfoPublishPresenterMembersInjector;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public SchSysInfoPublishPresenter get() {
    // The order matters: the constructor must receive its DataManager before member injection can
    // run on the finished object. The injected instance is the one returned to the caller.
    return MembersInjectors.injectMembers(
        schSysInfoPublishPresenterMembersInjector,
        new SchSysInfoPublishPresenter(mDataManagerProvider.get()));
  }

  /**
   * Static entry point that only wraps the injector and provider. A fresh presenter is built on
   * each later get() call.
   */
  public static Factory<SchSysInfoPublishPresenter> create(
      MembersInjector<SchSysInfoPublishPresenter> schSysInfoPublishPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    return new SchSysInfoPublishPresenter_Factory(
        schSysInfoPublishPresenterMembersInjector, mDataManagerProvider);
  }
}

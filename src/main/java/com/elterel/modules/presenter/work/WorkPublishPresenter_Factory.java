/*
 * Supplies WorkPublishPresenter to Dagger. get makes a new presenter from the provider's current
 * DataManager, hands it and the stored members injector to MembersInjectors.injectMembers, and
 * returns what that call gives back. create is a static wrapper around the constructor, and every
 * get call yields a separate presenter.
 */
package com.elterel.modules.presenter.work;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class WorkPublishPresenter_Factory implements Factory<WorkPublishPresenter> {
  private final MembersInjector<WorkPublishPresenter> workPublishPresenterMembersInjector;

  private final Provider<DataManager> mDataManagerProvider;

  public WorkPublishPresenter_Factory(
      MembersInjector<WorkPublishPresenter> workPublishPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    this.workPublishPresenterMembersInjector = workPublishPresenterMembersInjector;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public WorkPublishPresenter get() {
    return MembersInjectors.injectMembers(
        workPublishPresenterMembersInjector,
        new WorkPublishPresenter(mDataManagerProvider.get()));
  }

  public static Factory<WorkPublishPresenter> create(
      MembersInjector<WorkPublishPresenter> workPublishPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    return new WorkPublishPresenter_Factory(workPublishPresenterMembersInjector, mDataManagerProvider);
  }
}

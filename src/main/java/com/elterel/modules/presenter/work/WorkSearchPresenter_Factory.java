/*
 * Dagger factory that builds WorkSearchPresenter: get takes a DataManager from the provider, calls
 * the constructor, then runs the members injector on the new instance before returning it. create
 * is the static entry point that wraps both dependencies.
 */
package com.elterel.modules.presenter.work;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class WorkSearchPresenter_Factory implements Factory<WorkSearchPresenter> {
  private final MembersInjector<WorkSearchPresenter> workSearchPresenterMembersInjector;

  private final Provider<DataManager> mDataManagerProvider;

  public WorkSearchPresenter_Factory(
      MembersInjector<WorkSearchPresenter> workSearchPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    this.workSearchPresenterMembersInjector = workSearchPresenterMembersInjector;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public WorkSearchPresenter get() {
    // Each call asks the provider again and creates a new presenter; the factory keeps no
    // instance.
    return MembersInjectors.injectMembers(
        workSearchPresenterMembersInjector, new WorkSearchPresenter(mDataManagerProvider.get()));
  }

  public static Factory<WorkSearchPresenter> create(
      MembersInjector<WorkSearchPresenter> workSearchPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    return new WorkSearchPresenter_Factory(workSearchPresenterMembersInjector, mDataManagerProvider);
  }
}

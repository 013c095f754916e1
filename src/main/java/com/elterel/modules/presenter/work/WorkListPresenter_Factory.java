/*
 * Creates WorkListPresenter instances for Dagger. get builds a new presenter around the
 * DataManager the provider currently supplies, runs the stored members injector on it through
 * MembersInjectors.injectMembers, and returns it. The static create method only forwards its two
 * arguments to the constructor.
 */
package com.elterel.modules.presenter.work;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class WorkListPresenter_Factory implements Factory<WorkListPresenter> {
  private final MembersInjector<WorkListPresenter> workListPresenterMembersInjector;

  private final Provider<DataManager> mDataManagerProvider;

  public WorkListPresenter_Factory(
      MembersInjector<WorkListPresenter> workListPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    this.workListPresenterMembersInjector = workListPresenterMembersInjector;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public WorkListPresenter get() {
    return MembersInjectors.injectMembers(
        workListPresenterMembersInjector,
        new WorkListPresenter(mDataManagerProvider.get()));
  }

  public static Factory<WorkListPresenter> create(
      MembersInjector<WorkListPresenter> workListPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    return new WorkListPresenter_Factory(workListPresenterMembersInjector, mDataManagerProvider);
  }
}

/*
 * Dagger factory for WorkTeaInfoCheckPresenter: get asks the provider for a DataManager, builds a
 * new presenter with it, then applies the members injector and returns the result. create is the
 * static way to build the factory from those two dependencies.
 */
package com.elterel.modules.presenter.work;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class WorkTeaInfoCheckPresenter_Factory implements Factory<WorkTeaInfoCheckPresenter> {
  private final MembersInjector<WorkTeaInfoCheckPresenter>
      workTeaInfoCheckPresenterMembersInjector;

  private final Provider<DataManager> mDataManagerProvider;

  public WorkTeaInfoCheckPresenter_Factory(
      MembersInjector<WorkTeaInfoCheckPresenter> workTeaInfoCheckPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    this.workTeaInfoCheckPresenterMembersInjector = workTeaInfoCheckPresenterMembersInjector;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public WorkTeaInfoCheckPresenter get() {
    // No instance is kept here, so each get call returns a new presenter built from a fresh
    // provider lookup.
    return MembersInjectors.injectMembers(
        workTeaInfoCheckPresenterMembersInjector,
        new WorkTeaInfoCheckPresenter(mDataManagerProvider.get()));
  }

  public static Factory<WorkTeaInfoCheckPresenter> create(
      MembersInjector<WorkTeaInfoCheckPresenter> workTeaInfoCheckPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    return new WorkTeaInfoCheckPresenter_Factory(
        workTeaInfoCheckPresenterMembersInjector, mDataManagerProvider);
  }
}

/*
 * Dagger factory for WorkTeaInfoSubmittedPresenter. Every get() call constructs a new presenter
 * with a DataManager from the provider, applies the members injector and returns that same
 * instance. The static create method is a shorthand for the constructor.
 */
package com.elterel.modules.presenter.work;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class WorkTeaInfoSubmittedPresenter_Factory
    implements Factory<WorkTeaInfoSubmittedPresenter> {
  private final MembersInjector<WorkTeaInfoSubmittedPresenter>
      workTeaInfoSubmittedPresenterMembersInjector;

  /**
   * Consulted anew on each get(), so the DataManager instance that presenters receive follows the
   * provider's binding.
   */
  private final Provider<DataManager> mDataManagerProvider;

  public WorkTeaInfoSubmittedPresenter_Factory(
      MembersInjector<WorkTeaInfoSubmittedPresenter> workTeaInfoSubmittedPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    this.workTeaInfoSubmittedPresenterMembersInjector =
        workTeaInfoSubmittedPresenterMembersInjector;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public WorkTeaInfoSubmittedPresenter get() {
    // The object passed to injectMembers is returned as the result, after its members are
    // injected.
    return MembersInjectors.injectMembers(
        workTeaInfoSubmittedPresenterMembersInjector,
        new WorkTeaInfoSubmittedPresenter(mDataManagerProvider.get()));
  }

  public static Factory<WorkTeaInfoSubmittedPresenter> create(
      MembersInjector<WorkTeaInfoSubmittedPresenter> workTeaInfoSubmittedPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    return new WorkTeaInfoSubmittedPresenter_Factory(
        workTeaInfoSubmittedPresenterMembersInjector, mDataManagerProvider);
  }
}

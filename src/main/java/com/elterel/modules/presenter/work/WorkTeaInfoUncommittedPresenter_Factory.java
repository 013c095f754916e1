/*
 * Dagger factory for WorkTeaInfoUncommittedPresenter. get() builds a new presenter around the
 * provider's DataManager, runs member injection on it and returns it. create wraps the constructor
 * as a static method taking the same injector and provider.
 */
package com.elterel.modules.presenter.work;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class WorkTeaInfoUncommittedPresenter_Factory
    implements Factory<WorkTeaInfoUncommittedPresenter> {
  private final MembersInjector<WorkTeaInfoUncommittedPresenter>
      workTeaInfoUncommittedPresenterMembersInjector;

  /**
   * This provider is read on every get() call, so any DataManager sharing between presenters comes
   * from its binding.
   */
  private final Provider<DataManager> mDataManagerProvider;

  public WorkTeaInfoUncommittedPresenter_Factory(
      MembersInjector<WorkTeaInfoUncommittedPresenter> workTeaInfoUncommittedPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    this.workTeaInfoUncommittedPresenterMembersInjector =
        workTeaInfoUncommittedPresenterMembersInjector;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public WorkTeaInfoUncommittedPresenter get() {
    // The constructor finishes before injectMembers runs, and injectMembers returns the same
    // instance it was given.
    return MembersInjectors.injectMembers(
        workTeaInfoUncommittedPresenterMembersInjector,
        new WorkTeaInfoUncommittedPresenter(mDataManagerProvider.get()));
  }

  public static Factory<WorkTeaInfoUncommittedPresenter> create(
      MembersInjector<WorkTeaInfoUncommittedPresenter> workTeaInfoUncommittedPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    return new WorkTeaInfoUncommittedPresenter_Factory(
        workTeaInfoUncommittedPresenterMembersInjector, mDataManagerProvider);
  }
}

/*
 * Creates WorkTeaInfoCorrectPresenter instances for Dagger. Each get() builds a new presenter from
 * the DataManager provider, then runs the members injector on it before returning it. The static
 * create method builds the factory from the same two inputs.
 */
package com.elterel.modules.presenter.work;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class WorkTeaInfoCorrectPresenter_Factory
    implements Factory<WorkTeaInfoCorrectPresenter> {
  private final MembersInjector<WorkTeaInfoCorrectPresenter>
      workTeaInfoCorrectPresenterMembersInjector;

  /**
   * This provider is queried on every get() call, so whether presenters share one DataManager
   * depends on how the provider is bound.
   */
  private final Provider<DataManager> mDataManagerProvider;

  public WorkTeaInfoCorrectPresenter_Factory(
      MembersInjector<WorkTeaInfoCorrectPresenter> workTeaInfoCorrectPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    this.workTeaInfoCorrectPresenterMembersInjector =
        workTeaInfoCorrectPresenterMembersInjector;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public WorkTeaInfoCorrectPresenter get() {
    // The constructor runs first, so member injection acts on a fully constructed presenter that
    // already holds its DataManager.
    return MembersInjectors.injectMembers(
        workTeaInfoCorrectPresenterMembersInjector,
        new WorkTeaInfoCorrectPresenter(mDataManagerProvider.get()));
  }

  public static Factory<WorkTeaInfoCorrectPresenter> create(
      MembersInjector<WorkTeaInfoCorrectPresenter> workTeaInfoCorrectPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    return new WorkTeaInfoCorrectPresenter_Factory(
        workTeaInfoCorrectPresenterMembersInjector, mDataManagerProvider);
  }
}

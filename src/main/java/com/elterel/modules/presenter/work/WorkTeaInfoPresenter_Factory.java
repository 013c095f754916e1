/*
 * Dagger factory for WorkTeaInfoPresenter. get() constructs a new presenter with the DataManager
 * taken from the provider, applies the members injector to it and returns it, so every call yields
 * a fresh instance.
 */
package com.elterel.modules.presenter.work;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class WorkTeaInfoPresenter_Factory implements Factory<WorkTeaInfoPresenter> {
  private final MembersInjector<WorkTeaInfoPresenter> workTeaInfoPresenterMembersInjector;

  private final Provider<DataManager> mDataManagerProvider;

  public WorkTeaInfoPresenter_Factory(
      MembersInjector<WorkTeaInfoPresenter> workTeaInfoPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    this.workTeaInfoPresenterMembersInjector = workTeaInfoPresenterMembersInjector;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public WorkTeaInfoPresenter get() {
    // Member injection runs only after the constructor has received its DataManager.
    return MembersInjectors.injectMembers(
        workTeaInfoPresenterMembersInjector, new WorkTeaInfoPresenter(mDataManagerProvider.get()));
  }

  /**
   * Static equivalent of the constructor, taking the same injector and provider.
   */
  public static Factory<WorkTeaInfoPresenter> create(
      MembersInjector<WorkTeaInfoPresenter> workTeaInfoPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    return new WorkTeaInfoPresenter_Factory(workTeaInfoPresenterMembersInjector, mDataManagerProvider);
  }
}

/*
 * Builds WorkCorrectPresenter for Dagger. get constructs a new presenter with the DataManager the
 * provider supplies at that moment, passes it with the stored members injector through
 * MembersInjectors.injectMembers, and returns the result. create is a static shorthand for the
 * constructor, and each get call yields a separate presenter.
 */
package com.elterel.modules.presenter.work;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class WorkCorrectPresenter_Factory implements Factory<WorkCorrectPresenter> {
  private final MembersInjector<WorkCorrectPresenter> workCorrectPresenterMembersInjector;

  private final Provider<DataManager> mDataManagerProvider;

  public WorkCorrectPresenter_Factory(
      MembersInjector<WorkCorrectPresenter> workCorrectPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    this.workCorrectPresenterMembersInjector = workCorrectPresenterMembersInjector;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public WorkCorrectPresenter get() {
    return MembersInjectors.injectMembers(
        workCorrectPresenterMembersInjector,
        new WorkCorrectPresenter(mDataManagerProvider.get()));
  }

  public static Factory<WorkCorrectPresenter> create(
      MembersInjector<WorkCorrectPresenter> workCorrectPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    return new WorkCorrectPresenter_Factory(
        workCorrectPresenterMembersInjector, mDataManagerProvider);
  }
}

/*
 * Dagger factory for WorkStuInfoListPresenter: each get call pulls a DataManager from its
 * provider, constructs a new presenter with it, then applies the members injector before returning
 * it. The static create method builds the factory from the injector and provider pair.
 */
package com.elterel.modules.presenter.work;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class WorkStuInfoListPresenter_Factory implements Factory<WorkStuInfoListPresenter> {
  private final MembersInjector<WorkStuInfoListPresenter> workStuInfoListPresenterMembersInjector;

  private final Provider<DataManager> mDataManagerProvider;

  public WorkStuInfoListPresenter_Factory(
      MembersInjector<WorkStuInfoListPresenter> workStuInfoListPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    this.workStuInfoListPresenterMembersInjector = workStuInfoListPresenterMembersInjector;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public WorkStuInfoListPresenter get() {
    // No instance is cached, so two get calls give two separate presenters.
    return MembersInjectors.injectMembers(
        workStuInfoListPresenterMembersInjector,
        new WorkStuInfoListPresenter(mDataManagerProvider.get()));
  }

  public static Factory<WorkStuInfoListPresenter> create(
      MembersInjector<WorkStuInfoListPresenter> workStuInfoListPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    return new WorkStuInfoListPresenter_Factory(
        workStuInfoListPresenterMembersInjector, mDataManagerProvider);
  }
}

/*
 * Dagger factory for WorkStuInfoPresenter: get constructs a fresh presenter from the provider's
 * DataManager and then runs the members injector on it. create wraps the injector and provider in
 * a new factory.
 */
package com.elterel.modules.presenter.work;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class WorkStuInfoPresenter_Factory implements Factory<WorkStuInfoPresenter> {
  private final MembersInjector<WorkStuInfoPresenter> workStuInfoPresenterMembersInjector;

  private final Provider<DataManager> mDataManagerProvider;

  public WorkStuInfoPresenter_Factory(
      MembersInjector<WorkStuInfoPresenter> workStuInfoPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    this.workStuInfoPresenterMembersInjector = workStuInfoPresenterMembersInjector;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public WorkStuInfoPresenter get() {
    // Member injection runs after construction, so anything it sets is not yet present while the
    // constructor runs.
    return MembersInjectors.injectMembers(
        workStuInfoPresenterMembersInjector, new WorkStuInfoPresenter(mDataManagerProvider.get()));
  }

  public static Factory<WorkStuInfoPresenter> create(
      MembersInjector<WorkStuInfoPresenter> workStuInfoPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    return new WorkStuInfoPresenter_Factory(workStuInfoPresenterMembersInjector, mDataManagerProvider);
  }
}

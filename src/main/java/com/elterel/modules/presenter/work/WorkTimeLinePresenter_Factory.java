/*
 * Dagger factory for WorkTimeLinePresenter. Each get() constructs a fresh presenter from the
 * provider's DataManager and applies the members injector before returning it.
 */
package com.elterel.modules.presenter.work;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class WorkTimeLinePresenter_Factory implements Factory<WorkTimeLinePresenter> {
  private final MembersInjector<WorkTimeLinePresenter> workTimeLinePresenterMembersInjector;

  private final Provider<DataManager> mDataManagerProvider;

  public WorkTimeLinePresenter_Factory(
      MembersInjector<WorkTimeLinePresenter> workTimeLinePresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    this.workTimeLinePresenterMembersInjector = workTimeLinePresenterMembersInjector;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public WorkTimeLinePresenter get() {
    // Member injection runs on the instance only after its constructor has stored the DataManager.
    return MembersInjectors.injectMembers(
        workTimeLinePresenterMembersInjector, new WorkTimeLinePresenter(mDataManagerProvider.get()));
  }

  /**
   * Static equivalent of the constructor, taking the same injector and provider.
   */
  public static Factory<WorkTimeLinePresenter> create(
      MembersInjector<WorkTimeLinePresenter> workTimeLinePresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    return new WorkTimeLinePresenter_Factory(workTimeLinePresenterMembersInjector, mDataManagerProvider);
  }
}

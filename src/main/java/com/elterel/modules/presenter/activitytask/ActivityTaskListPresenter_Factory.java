/*
 * Dagger factory: each get() builds a new ActivityTaskListPresenter from the DataManager the
 * provider currently supplies, then passes it through the members injector before returning it.
 * create is the static way to obtain a factory from the same two inputs.
 */
package com.elterel.modules.presenter.activitytask;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ActivityTaskListPresenter_Factory implements Factory<ActivityTaskListPresenter> {
  private final MembersInjector<ActivityTaskListPresenter> activityTaskListPresenterMembersInjector;

  private final Provider<DataManager> mDataManagerProvider;

  public ActivityTaskListPresenter_Factory(
      MembersInjector<ActivityTaskListPresenter> activityTaskListPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    this.activityTaskListPresenterMembersInjector = activityTaskListPresenterMembersInjector;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public ActivityTaskListPresenter get() {
    // Construction happens before member injection, so only the DataManager is available while the
    // constructor runs.
    return MembersInjectors.injectMembers(
        activityTaskListPresenterMembersInjector,
        new ActivityTaskListPresenter(mDataManagerProvider.get()));
  }

  public static Factory<ActivityTaskListPresenter> create(
      MembersInjector<ActivityTaskListPresenter> activityTaskListPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    return new ActivityTaskListPresenter_Factory(
        activityTaskListPresenterMembersInjector, mDataManagerProvider);
  }
}

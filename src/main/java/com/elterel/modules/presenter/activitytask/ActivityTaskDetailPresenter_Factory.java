/*
 * Builds ActivityTaskDetailPresenter instances for Dagger. A DataManager provider supplies the
 * constructor argument, and a members injector then fills any injected members of the new
 * presenter. create wraps both dependencies in a new factory.
 */
package com.elterel.modules.presenter.activitytask;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ActivityTaskDetailPresenter_Factory implements Factory<ActivityTaskDetailPresenter> {
  private final MembersInjector<ActivityTaskDetailPresenter>
      activityTaskDetailPresenterMembersInjector;

  private final Provider<DataManager> mDataManagerProvider;

  public ActivityTaskDetailPresenter_Factory(
      MembersInjector<ActivityTaskDetailPresenter> activityTaskDetailPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    this.activityTaskDetailPresenterMembersInjector = activityTaskDetailPresenterMembersInjector;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public ActivityTaskDetailPresenter get() {
    // Each get() builds a new presenter with the DataManager the provider returns at that moment,
    // and injectMembers returns that same instance after injecting it.
    return MembersInjectors.injectMembers(
        activityTaskDetailPresenterMembersInjector,
        new ActivityTaskDetailPresenter(mDataManagerProvider.get()));
  }

  public static Factory<ActivityTaskDetailPresenter> create(
      MembersInjector<ActivityTaskDetailPresenter> activityTaskDetailPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    return new ActivityTaskDetailPresenter_Factory(
        activityTaskDetailPresenterMembersInjector, mDataManagerProvider);
  }
}

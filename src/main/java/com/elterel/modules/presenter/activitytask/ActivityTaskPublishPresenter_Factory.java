/*
 * Dagger factory: each get() constructs a fresh ActivityTaskPublishPresenter with the provided
 * DataManager and runs it through the members injector before handing it out. The static create
 * method wraps the same two inputs in a new factory.
 */
package com.elterel.modules.presenter.activitytask;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ActivityTaskPublishPresenter_Factory implements Factory<ActivityTaskPublishPresenter> {
  private final MembersInjector<ActivityTaskPublishPresenter> activityTaskPublishPresenterMembersInjector;

  private final Provider<DataManager> mDataManagerProvider;

  public ActivityTaskPublishPresenter_Factory(
      MembersInjector<ActivityTaskPublishPresenter> activityTaskPublishPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    this.activityTaskPublishPresenterMembersInjector = activityTaskPublishPresenterMembersInjector;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public ActivityTaskPublishPresenter get() {
    // The DataManager is resolved from the provider on every get() call, so each presenter
    // receives whatever instance the provider returns at that moment.
    return MembersInjectors.injectMembers(
        activityTaskPublishPresenterMembersInjector,
        new ActivityTaskPublishPresenter(mDataManagerProvider.get()));
  }

  public static Factory<ActivityTaskPublishPresenter> create(
      MembersInjector<ActivityTaskPublishPresenter> activityTaskPublishPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    return new ActivityTaskPublishPresenter_Factory(
        activityTaskPublishPresenterMembersInjector, mDataManagerProvider);
  }
}

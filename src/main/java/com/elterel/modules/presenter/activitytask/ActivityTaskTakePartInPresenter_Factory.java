/*
 * Builds ActivityTaskTakePartInPresenter objects for Dagger. get pulls a DataManager from the
 * provider, constructs the presenter with it, and then lets the members injector finish any field
 * or method injection. The static create method is the way to obtain a factory from the injector
 * and the provider.
 */
package com.elterel.modules.presenter.activitytask;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ActivityTaskTakePartInPresenter_Factory
  implements Factory<ActivityTaskTakePartInPresenter>
{
  private final MembersInjector<ActivityTaskTakePartInPresenter> activityTaskTakePartInPresenterMembersInjector;
  private final Provider<DataManager> mDataManagerProvider;
  
  public ActivityTaskTakePartInPresenter_Factory(MembersInjector<ActivityTaskTakePartInPresenter> activityTaskTakePartInPresenterMembersInjector, Provider<DataManager> mDataManagerProvider)
  {
    this.activityTaskTakePartInPresenterMembersInjector = activityTaskTakePartInPresenterMembersInjector;
    this.mDataManagerProvider = mDataManagerProvider;
  }
  
  @Override
  public ActivityTaskTakePartInPresenter get()
  {
    // Every call constructs a separate presenter, and the provider is asked for a DataManager each
    // time.
    return (ActivityTaskTakePartInPresenter)MembersInjectors.injectMembers(this.activityTaskTakePartInPresenterMembersInjector, new ActivityTaskTakePartInPresenter((DataManager)this.mDataManagerProvider.get()));
  }
  
  public static Factory<ActivityTaskTakePartInPresenter> create(MembersInjector<ActivityTaskTakePartInPresenter> activityTaskTakePartInPresenterMembersInjector, Provider<DataManager> mDataManagerProvider)
  {
    return new ActivityTaskTakePartInPresenter_Factory(activityTaskTakePartInPresenterMembersInjector, mDataManagerProvider);
  }
}

/*
 * Builds ActivityTaskStatisticsPresenter objects for Dagger: each get call takes a DataManager
 * from the provider, passes it to the constructor, then runs the members injector on the new
 * object. Field and method injection therefore happens after the constructor has run. The static
 * create method builds the factory from the same two dependencies.
 */
package com.elterel.modules.presenter.activitytask;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ActivityTaskStatisticsPresenter_Factory
  implements Factory<ActivityTaskStatisticsPresenter>
{
  private final MembersInjector<ActivityTaskStatisticsPresenter> activityTaskStatisticsPresenterMembersInjector;
  private final Provider<DataManager> mDataManagerProvider;
  
  public ActivityTaskStatisticsPresenter_Factory(MembersInjector<ActivityTaskStatisticsPresenter> activityTaskStatisticsPresenterMembersInjector, Provider<DataManager> mDataManagerProvider)
  {
    this.activityTaskStatisticsPresenterMembersInjector = activityTaskStatisticsPresenterMembersInjector;
    this.mDataManagerProvider = mDataManagerProvider;
  }
  
  @Override
  public ActivityTaskStatisticsPresenter get()
  {
    // A new presenter is made on every call, because this factory keeps no instance between calls.
    return (ActivityTaskStatisticsPresenter)MembersInjectors.injectMembers(this.activityTaskStatisticsPresenterMembersInjector, new ActivityTaskStatisticsPresenter((DataManager)this.mDataManagerProvider.get()));
  }
  
  public static Factory<ActivityTaskStatisticsPresenter> create(MembersInjector<ActivityTaskStatisticsPresenter> activityTaskStatisticsPresenterMembersInjector, Provider<DataManager> mDataManagerProvider)
  {
    return new ActivityTaskStatisticsPresenter_Factory(activityTaskStatisticsPresenterMembersInjector, mDataManagerProvider);
  }
}

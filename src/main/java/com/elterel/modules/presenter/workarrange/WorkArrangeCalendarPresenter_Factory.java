/*
 * Creates WorkArrangeCalendarPresenter objects on demand. Each get() builds the presenter with a
 * DataManager taken from the provider at that moment. It then lets the members injector fill the
 * injected members and returns the same instance.
 */
package com.elterel.modules.presenter.workarrange;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class WorkArrangeCalendarPresenter_Factory implements Factory<WorkArrangeCalendarPresenter> {
  /**
   * Applied to every new presenter after construction, so injected members are set only once the
   * constructor has finished.
   */
  private final MembersInjector<WorkArrangeCalendarPresenter> workArrangeCalendarPresenterMembersInjector;
  private final Provider<DataManager> mDataManagerProvider;

  public WorkArrangeCalendarPresenter_Factory(
      MembersInjector<WorkArrangeCalendarPresenter> workArrangeCalendarPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    this.workArrangeCalendarPresenterMembersInjector = workArrangeCalendarPresenterMembersInjector;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public WorkArrangeCalendarPresenter get() {
    return MembersInjectors.injectMembers(
        workArrangeCalendarPresenterMembersInjector,
        new WorkArrangeCalendarPresenter(mDataManagerProvider.get()));
  }

  public static Factory<WorkArrangeCalendarPresenter> create(
      MembersInjector<WorkArrangeCalendarPresenter> workArrangeCalendarPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    // Only stores the two dependencies; no presenter is built until get().
    return new WorkArrangeCalendarPresenter_Factory(workArrangeCalendarPresenterMembersInjector, mDataManagerProvider);
  }
}

/*
 * Supplies ClassschedulePresenter instances for dependency injection. get builds a new presenter
 * around the provider's current DataManager, then runs the members injector on it before returning
 * it. create is a static way to build the factory from the same two dependencies.
 */
package com.elterel.modules.presenter.coursetable;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ClassschedulePresenter_Factory implements Factory<ClassschedulePresenter> {
  /**
   * Applied after construction, so anything it injects is unavailable inside the presenter's
   * constructor.
   */
  private final MembersInjector<ClassschedulePresenter> classschedulePresenterMembersInjector;

  private final Provider<DataManager> mDataManagerProvider;

  public ClassschedulePresenter_Factory(
      MembersInjector<ClassschedulePresenter> classschedulePresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    this.classschedulePresenterMembersInjector = classschedulePresenterMembersInjector;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public ClassschedulePresenter get() {
    return MembersInjectors.injectMembers(
        classschedulePresenterMembersInjector, new ClassschedulePresenter(mDataManagerProvider.get()));
  }

  public static Factory<ClassschedulePresenter> create(
      MembersInjector<ClassschedulePresenter> classschedulePresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    return new ClassschedulePresenter_Factory(
        classschedulePresenterMembersInjector, mDataManagerProvider);
  }
}

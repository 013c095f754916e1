/*
 * Dagger factory for WorkTeaInfoStuWorkPresenter. get() creates a presenter from the provided
 * DataManager, runs member injection on it and returns it, so each call produces a separate
 * presenter. create offers the same construction as a static method.
 */
package com.elterel.modules.presenter.work;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class WorkTeaInfoStuWorkPresenter_Factory
    implements Factory<WorkTeaInfoStuWorkPresenter> {
  private final MembersInjector<WorkTeaInfoStuWorkPresenter> workTeaInfoStuWorkPresenterMembersInjector;

  /**
   * This provider is read once per get() call and never cached here.
   */
  private final Provider<DataManager> mDataManagerProvider;

  public WorkTeaInfoStuWorkPresenter_Factory(
      MembersInjector<WorkTeaInfoStuWorkPresenter> workTeaInfoStuWorkPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    this.workTeaInfoStuWorkPresenterMembersInjector = workTeaInfoStuWorkPresenterMembersInjector;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public WorkTeaInfoStuWorkPresenter get() {
    // Construction happens before injectMembers, so injected members are set on an object whose
    // constructor has already finished.
    return MembersInjectors.injectMembers(
        workTeaInfoStuWorkPresenterMembersInjector,
        new WorkTeaInfoStuWorkPresenter(mDataManagerProvider.get()));
  }

  public static Factory<WorkTeaInfoStuWorkPresenter> create(
      MembersInjector<WorkTeaInfoStuWorkPresenter> workTeaInfoStuWorkPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    return new WorkTeaInfoStuWorkPresenter_Factory(
        workTeaInfoStuWorkPresenterMembersInjector, mDataManagerProvider);
  }
}

/*
 * Builds CourseTeacherListPresenter instances for Dagger. get() constructs one around the
 * DataManager its provider returns at that moment, then runs the members injector over it before
 * handing it back. create() is the static entry that wraps the two dependencies in a factory.
 */
package com.elterel.modules.presenter.courseteacher;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class CourseTeacherListPresenter_Factory implements Factory<CourseTeacherListPresenter> {
  private final MembersInjector<CourseTeacherListPresenter> courseTeacherListPresenterMembersInjector;

  private final Provider<DataManager> mDataManagerProvider;

  public CourseTeacherListPresenter_Factory(
      MembersInjector<CourseTeacherListPresenter> courseTeacherListPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    this.courseTeacherListPresenterMembersInjector = courseTeacherListPresenterMembersInjector;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public CourseTeacherListPresenter get() {
    // Each call makes a new presenter and asks the provider for a DataManager again, so whether
    // instances share one depends on how that provider is scoped.
    return MembersInjectors.injectMembers(
        courseTeacherListPresenterMembersInjector,
        new CourseTeacherListPresenter(mDataManagerProvider.get()));
  }

  public static Factory<CourseTeacherListPresenter> create(
      MembersInjector<CourseTeacherListPresenter> courseTeacherListPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    return new CourseTeacherListPresenter_Factory(
        courseTeacherListPresenterMembersInjector, mDataManagerProvider);
  }
}

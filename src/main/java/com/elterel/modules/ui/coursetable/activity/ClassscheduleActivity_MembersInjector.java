/*
 * Dagger members injector for ClassscheduleActivity. It keeps the presenter provider it was built
 * with, and on injectMembers it passes that provider to BaseActivity_MembersInjector to set the
 * activity's presenter. A null activity is rejected with a NullPointerException before anything is
 * set.
 */
package com.elterel.modules.ui.coursetable.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.coursetable.ClassschedulePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ClassscheduleActivity_MembersInjector
    implements MembersInjector<ClassscheduleActivity> {
  /**
   * Supplies the ClassschedulePresenter handed to the activity each time injectMembers runs.
   */
  private final Provider<ClassschedulePresenter> mPresenterProvider;

  public ClassscheduleActivity_MembersInjector(
      Provider<ClassschedulePresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ClassscheduleActivity> create(
      Provider<ClassschedulePresenter> mPresenterProvider) {
    return new ClassscheduleActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ClassscheduleActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The presenter field belongs to BaseActivity, so setting it is delegated to that class's
    // injector.
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }

}

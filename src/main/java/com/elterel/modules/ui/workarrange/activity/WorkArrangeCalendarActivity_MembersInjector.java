/*
 * Dagger members injector for the calendar activity: it sets the activity's presenter from a
 * provider by delegating to the base activity's injector.
 */
package com.elterel.modules.ui.workarrange.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.workarrange.WorkArrangeCalendarPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WorkArrangeCalendarActivity_MembersInjector implements MembersInjector<WorkArrangeCalendarActivity> {
  private final Provider<WorkArrangeCalendarPresenter> mPresenterProvider;

  public WorkArrangeCalendarActivity_MembersInjector(
      Provider<WorkArrangeCalendarPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<WorkArrangeCalendarActivity> create(
      Provider<WorkArrangeCalendarPresenter> mPresenterProvider) {
    return new WorkArrangeCalendarActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(WorkArrangeCalendarActivity instance) {
    // Rejects a null activity before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The presenter field lives in the base activity, so its injector does the assignment.
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}

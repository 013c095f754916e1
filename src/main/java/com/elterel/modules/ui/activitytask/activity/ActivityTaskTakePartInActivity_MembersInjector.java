/*
 * Dagger members injector for ActivityTaskTakePartInActivity. create wraps a presenter Provider,
 * and injectMembers rejects a null instance with NullPointerException before passing that provider
 * to BaseActivity_MembersInjector.injectMPresenter.
 */
package com.elterel.modules.ui.activitytask.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.activitytask.ActivityTaskTakePartInPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivityTaskTakePartInActivity_MembersInjector
    implements MembersInjector<ActivityTaskTakePartInActivity> {

  private final Provider<ActivityTaskTakePartInPresenter> mPresenterProvider;

  public ActivityTaskTakePartInActivity_MembersInjector(
      Provider<ActivityTaskTakePartInPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ActivityTaskTakePartInActivity> create(
      Provider<ActivityTaskTakePartInPresenter> mPresenterProvider) {
    return new ActivityTaskTakePartInActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ActivityTaskTakePartInActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The presenter goes through the base activity's injector because the activity uses mPresenter
    // without declaring it.
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}

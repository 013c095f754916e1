/*
 * Dagger members injector for ActivityTaskDetailActivity. It holds a provider for
 * ActivityTaskDetailPresenter, and injectMembers passes that provider together with the activity
 * to BaseActivity_MembersInjector.injectMPresenter. create is a static factory that builds the
 * same injector from a provider.
 */
package com.elterel.modules.ui.activitytask.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.activitytask.ActivityTaskDetailPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivityTaskDetailActivity_MembersInjector implements MembersInjector<ActivityTaskDetailActivity> {
  private final Provider<ActivityTaskDetailPresenter> mPresenterProvider;

  public ActivityTaskDetailActivity_MembersInjector(Provider<ActivityTaskDetailPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ActivityTaskDetailActivity> create(Provider<ActivityTaskDetailPresenter> mPresenterProvider) {
    return new ActivityTaskDetailActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ActivityTaskDetailActivity instance) {
    // A null target is rejected with NullPointerException before anything is passed on.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}

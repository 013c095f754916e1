/*
 * Dagger members injector for ActivityCalendarActivity. It holds a provider for
 * ActivityTaskStatisticsPresenter, and injectMembers passes that provider together with the
 * activity to BaseActivity_MembersInjector.injectMPresenter. create is a static factory that
 * builds the same injector from a provider.
 */
package com.elterel.modules.ui.activitytask.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.activitytask.ActivityTaskStatisticsPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivityCalendarActivity_MembersInjector implements MembersInjector<ActivityCalendarActivity> {
  private final Provider<ActivityTaskStatisticsPresenter> mPresenterProvider;

  public ActivityCalendarActivity_MembersInjector(Provider<ActivityTaskStatisticsPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ActivityCalendarActivity> create(Provider<ActivityTaskStatisticsPresenter> mPresenterProvider) {
    return new ActivityCalendarActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ActivityCalendarActivity instance) {
    // A null target is rejected with NullPointerException before anything is passed on.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}

package com.elterel.modules.ui.activitytask.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.activitytask.ActivityTaskListPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector that sets the presenter on an activity instance from the given provider.
 */
public final class ActivityTaskListActivity_MembersInjector implements MembersInjector<ActivityTaskListActivity> {
  private final Provider<ActivityTaskListPresenter> mPresenterProvider;

  public ActivityTaskListActivity_MembersInjector(Provider<ActivityTaskListPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ActivityTaskListActivity> create(Provider<ActivityTaskListPresenter> mPresenterProvider) {
    return new ActivityTaskListActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ActivityTaskListActivity instance) {
    // A null target is rejected here, before any field is set.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Presenter injection lives in the base class, so only mPresenter is set.
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}

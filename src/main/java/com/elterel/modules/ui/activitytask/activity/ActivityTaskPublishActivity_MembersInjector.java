/*
 * Dagger members injector for the publish screen. It stores a presenter provider and, in
 * injectMembers, hands it to BaseActivity_MembersInjector to fill the presenter field.
 */
package com.elterel.modules.ui.activitytask.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.activitytask.ActivityTaskPublishPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivityTaskPublishActivity_MembersInjector implements MembersInjector<ActivityTaskPublishActivity> {
  private final Provider<ActivityTaskPublishPresenter> mPresenterProvider;

  public ActivityTaskPublishActivity_MembersInjector(
      Provider<ActivityTaskPublishPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ActivityTaskPublishActivity> create(
      Provider<ActivityTaskPublishPresenter> mPresenterProvider) {
    return new ActivityTaskPublishActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ActivityTaskPublishActivity instance) {
    // A null instance fails with NullPointerException before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Passes the provider itself rather than a presenter.
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}

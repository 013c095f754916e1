/*
 * Dagger MembersInjector for WorkArrangePublishActivity, built the same way as the list screen's
 * injector. It holds a WorkArrangePublishPresenter provider and hands it, with the activity, to
 * BaseActivity_MembersInjector.injectMPresenter. create is a static factory equal to the
 * constructor.
 */
package com.elterel.modules.ui.workarrange.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.workarrange.WorkArrangePublishPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WorkArrangePublishActivity_MembersInjector implements
        MembersInjector<WorkArrangePublishActivity> {
  private final Provider<WorkArrangePublishPresenter> mPresenterProvider;

  public WorkArrangePublishActivity_MembersInjector(
      Provider<WorkArrangePublishPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<WorkArrangePublishActivity> create(
      Provider<WorkArrangePublishPresenter> mPresenterProvider) {
    return new WorkArrangePublishActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(WorkArrangePublishActivity instance) {
    // A null activity throws NullPointerException before any injection happens.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}

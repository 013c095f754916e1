/*
 * Fills WorkPublishActivity's presenter from a Provider for Dagger's MembersInjector interface,
 * passing the assignment itself to BaseActivity_MembersInjector.injectMPresenter.
 */
package com.elterel.modules.ui.work.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.work.WorkPublishPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WorkPublishActivity_MembersInjector implements MembersInjector<WorkPublishActivity> {
  private final Provider<WorkPublishPresenter> mPresenterProvider;

  public WorkPublishActivity_MembersInjector(Provider<WorkPublishPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  /**
   * Static factory equal to calling the constructor with the same Provider.
   */
  public static MembersInjector<WorkPublishActivity> create(
      Provider<WorkPublishPresenter> mPresenterProvider) {
    return new WorkPublishActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(WorkPublishActivity instance) {
    // A null target fails at once with a NullPointerException instead of being skipped.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}

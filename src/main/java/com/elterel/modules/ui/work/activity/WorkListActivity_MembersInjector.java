/*
 * Fills WorkListActivity's presenter from a Provider for Dagger's MembersInjector interface,
 * passing the actual assignment to BaseActivity_MembersInjector.injectMPresenter.
 */
package com.elterel.modules.ui.work.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.work.WorkListPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WorkListActivity_MembersInjector implements MembersInjector<WorkListActivity> {
  private final Provider<WorkListPresenter> mPresenterProvider;

  public WorkListActivity_MembersInjector(Provider<WorkListPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  /**
   * Static factory equal to calling the constructor with the same Provider.
   */
  public static MembersInjector<WorkListActivity> create(
      Provider<WorkListPresenter> mPresenterProvider) {
    return new WorkListActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(WorkListActivity instance) {
    // A null target fails at once with a NullPointerException instead of being skipped.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}

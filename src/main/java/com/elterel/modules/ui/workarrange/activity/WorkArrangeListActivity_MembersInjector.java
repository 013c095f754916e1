/*
 * Dagger MembersInjector for WorkArrangeListActivity. It keeps a provider of
 * WorkArrangeListPresenter, and injectMembers passes the activity and that provider to
 * BaseActivity_MembersInjector.injectMPresenter. The static create factory does the same as the
 * constructor.
 */
package com.elterel.modules.ui.workarrange.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.workarrange.WorkArrangeListPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WorkArrangeListActivity_MembersInjector implements
        MembersInjector<WorkArrangeListActivity> {
  private final Provider<WorkArrangeListPresenter> mPresenterProvider;

  public WorkArrangeListActivity_MembersInjector(
      Provider<WorkArrangeListPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<WorkArrangeListActivity> create(
      Provider<WorkArrangeListPresenter> mPresenterProvider) {
    return new WorkArrangeListActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(WorkArrangeListActivity instance) {
    // A null activity is rejected before the provider is used, so nothing is injected.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}

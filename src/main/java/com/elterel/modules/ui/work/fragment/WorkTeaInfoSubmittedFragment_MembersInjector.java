/*
 * Sets the presenter on a WorkTeaInfoSubmittedFragment by calling
 * BaseFragment_MembersInjector.injectMPresenter with the Provider kept since construction. create
 * is a static factory equal to the constructor.
 */
package com.elterel.modules.ui.work.fragment;

import com.elterel.modules.base.BaseFragment_MembersInjector;
import com.elterel.modules.presenter.work.WorkTeaInfoSubmittedPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WorkTeaInfoSubmittedFragment_MembersInjector implements MembersInjector<WorkTeaInfoSubmittedFragment> {
  private final Provider<WorkTeaInfoSubmittedPresenter> mPresenterProvider;

  public WorkTeaInfoSubmittedFragment_MembersInjector(
      Provider<WorkTeaInfoSubmittedPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<WorkTeaInfoSubmittedFragment> create(
      Provider<WorkTeaInfoSubmittedPresenter> mPresenterProvider) {
    return new WorkTeaInfoSubmittedFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(WorkTeaInfoSubmittedFragment instance) {
    // A null fragment fails right away with a clear message instead of failing inside the base
    // injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}

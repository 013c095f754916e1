/*
 * Sets the presenter on a WorkTeaInfoStuWorkFragment through
 * BaseFragment_MembersInjector.injectMPresenter, using the Provider given at construction. create
 * does the same as the constructor.
 */
package com.elterel.modules.ui.work.fragment;

import com.elterel.modules.base.BaseFragment_MembersInjector;
import com.elterel.modules.presenter.work.WorkTeaInfoStuWorkPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WorkTeaInfoStuWorkFragment_MembersInjector implements MembersInjector<WorkTeaInfoStuWorkFragment> {
  private final Provider<WorkTeaInfoStuWorkPresenter> mPresenterProvider;

  public WorkTeaInfoStuWorkFragment_MembersInjector(
      Provider<WorkTeaInfoStuWorkPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<WorkTeaInfoStuWorkFragment> create(
      Provider<WorkTeaInfoStuWorkPresenter> mPresenterProvider) {
    return new WorkTeaInfoStuWorkFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(WorkTeaInfoStuWorkFragment instance) {
    // A null fragment fails right away with a clear message instead of failing inside the base
    // injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}

/*
 * Sets the presenter on a WorkTeaInfoCorrectFragment by passing the Provider it holds to
 * BaseFragment_MembersInjector.injectMPresenter. create is a static factory that does the same as
 * the constructor.
 */
package com.elterel.modules.ui.work.fragment;

import com.elterel.modules.base.BaseFragment_MembersInjector;
import com.elterel.modules.presenter.work.WorkTeaInfoCorrectPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WorkTeaInfoCorrectFragment_MembersInjector implements MembersInjector<WorkTeaInfoCorrectFragment> {
  private final Provider<WorkTeaInfoCorrectPresenter> mPresenterProvider;

  public WorkTeaInfoCorrectFragment_MembersInjector(
      Provider<WorkTeaInfoCorrectPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<WorkTeaInfoCorrectFragment> create(
      Provider<WorkTeaInfoCorrectPresenter> mPresenterProvider) {
    return new WorkTeaInfoCorrectFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(WorkTeaInfoCorrectFragment instance) {
    // A null fragment fails right away with a clear message instead of failing inside the base
    // injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}

/*
 * Supplies WorkStuInfoListFragment with its presenter. create wraps a presenter provider, and
 * injectMembers hands that provider to the base-fragment injector for the presenter field.
 */
package com.elterel.modules.ui.work.fragment;

import com.elterel.modules.base.BaseFragment_MembersInjector;
import com.elterel.modules.presenter.work.WorkStuInfoListPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WorkStuInfoListFragment_MembersInjector
    implements MembersInjector<WorkStuInfoListFragment> {
  private final Provider<WorkStuInfoListPresenter> mPresenterProvider;

  public WorkStuInfoListFragment_MembersInjector(
      Provider<WorkStuInfoListPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<WorkStuInfoListFragment> create(
      Provider<WorkStuInfoListPresenter> mPresenterProvider) {
    return new WorkStuInfoListFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(WorkStuInfoListFragment instance) {
    // A null target fails fast with NullPointerException before anything is injected.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}

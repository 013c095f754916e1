/*
 * Supplies WorkTeaInfoCheckFragment with its presenter. create wraps a provider of
 * WorkTeaInfoCheckPresenter, and injectMembers passes it to the base-fragment injector that fills
 * the presenter field.
 */
package com.elterel.modules.ui.work.fragment;

import com.elterel.modules.base.BaseFragment_MembersInjector;
import com.elterel.modules.presenter.work.WorkTeaInfoCheckPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WorkTeaInfoCheckFragment_MembersInjector
    implements MembersInjector<WorkTeaInfoCheckFragment> {
  private final Provider<WorkTeaInfoCheckPresenter> mPresenterProvider;

  public WorkTeaInfoCheckFragment_MembersInjector(
      Provider<WorkTeaInfoCheckPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<WorkTeaInfoCheckFragment> create(
      Provider<WorkTeaInfoCheckPresenter> mPresenterProvider) {
    return new WorkTeaInfoCheckFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(WorkTeaInfoCheckFragment instance) {
    // A null fragment is rejected with NullPointerException before injection.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}

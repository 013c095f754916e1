/*
 * Injects the presenter dependency into a WorkCorrectActivity. The injector keeps a presenter
 * provider, which it receives from the constructor or the static create method. On injectMembers,
 * it passes that provider and the activity to BaseActivity_MembersInjector.injectMPresenter.
 */
package com.elterel.modules.ui.work.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.work.WorkCorrectPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WorkCorrectActivity_MembersInjector implements MembersInjector<WorkCorrectActivity> {
  private final Provider<WorkCorrectPresenter> mPresenterProvider;

  public WorkCorrectActivity_MembersInjector(Provider<WorkCorrectPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<WorkCorrectActivity> create(
      Provider<WorkCorrectPresenter> mPresenterProvider) {
    return new WorkCorrectActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(WorkCorrectActivity instance) {
    // A null activity is refused with a NullPointerException, so the base injector never receives
    // null.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}

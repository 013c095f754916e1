/*
 * Sets the presenter field of a SchInfoReadStatisticsActivity from the given provider, handing the
 * work to BaseActivity_MembersInjector.injectMPresenter so the field is filled the same way as in
 * every other BaseActivity.
 */
package com.elterel.modules.ui.schsysinfo.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.schsysinfo.SchInfoReadStatisticsPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects the presenter into a SchInfoReadStatisticsActivity through the base activity's injector.
 */
public final class SchInfoReadStatisticsActivity_MembersInjector implements MembersInjector<SchInfoReadStatisticsActivity> {
  private final Provider<SchInfoReadStatisticsPresenter> mPresenterProvider;

  public SchInfoReadStatisticsActivity_MembersInjector(Provider<SchInfoReadStatisticsPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  /**
   * Factory with the same effect as the constructor, for generated component code.
   */
  public static MembersInjector<SchInfoReadStatisticsActivity> create(
      Provider<SchInfoReadStatisticsPresenter> mPresenterProvider) {
    return new SchInfoReadStatisticsActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(SchInfoReadStatisticsActivity instance) {
    // A null activity fails here with a clear message, before the base injector is reached.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}

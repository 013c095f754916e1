/*
 * Sets the presenter field of a SchSysInfoDetailsActivity from the given provider, handing the
 * work to BaseActivity_MembersInjector.injectMPresenter so it matches the other BaseActivity
 * injectors.
 */
package com.elterel.modules.ui.schsysinfo.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.schsysinfo.SchSysInfoDetailsPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects the presenter into a SchSysInfoDetailsActivity through the base activity's injector.
 */
public final class SchSysInfoDetailsActivity_MembersInjector implements MembersInjector<SchSysInfoDetailsActivity> {
  /**
   * Asked for a presenter on each injection; whether it hands out a new one depends on its
   * binding.
   */
  private final Provider<SchSysInfoDetailsPresenter> mPresenterProvider;

  public SchSysInfoDetailsActivity_MembersInjector(Provider<SchSysInfoDetailsPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<SchSysInfoDetailsActivity> create(
      Provider<SchSysInfoDetailsPresenter> mPresenterProvider) {
    return new SchSysInfoDetailsActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(SchSysInfoDetailsActivity instance) {
    // A null activity fails here with a clear message, before the base injector is reached.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}

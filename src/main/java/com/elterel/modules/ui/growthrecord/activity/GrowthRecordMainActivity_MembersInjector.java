/*
 * Sets the presenter on a GrowthRecordMainActivity through Dagger's MembersInjector. create wraps
 * a presenter provider, and injectMembers throws NullPointerException for a null activity.
 * Otherwise it hands the provider to BaseActivity_MembersInjector.injectMPresenter.
 */
package com.elterel.modules.ui.growthrecord.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.growthrecord.GrowthRecordMainPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GrowthRecordMainActivity_MembersInjector implements MembersInjector<GrowthRecordMainActivity> {
  private final Provider<GrowthRecordMainPresenter> mPresenterProvider;

  public GrowthRecordMainActivity_MembersInjector(Provider<GrowthRecordMainPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<GrowthRecordMainActivity> create(Provider<GrowthRecordMainPresenter> mPresenterProvider) {  
      return new GrowthRecordMainActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(GrowthRecordMainActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }

}

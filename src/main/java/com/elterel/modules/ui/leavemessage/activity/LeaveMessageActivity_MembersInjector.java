/*
 * Injects LeaveMessageActivity's presenter for Dagger. It keeps a presenter provider and, on
 * injectMembers, hands it to the base activity's injector, which sets the presenter field. A null
 * activity is rejected with a NullPointerException.
 */
package com.elterel.modules.ui.leavemessage.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.leavemessage.LeaveMessagePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LeaveMessageActivity_MembersInjector implements MembersInjector<LeaveMessageActivity> {
  private final Provider<LeaveMessagePresenter> mPresenterProvider;

  public LeaveMessageActivity_MembersInjector(Provider<LeaveMessagePresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<LeaveMessageActivity> create(
      Provider<LeaveMessagePresenter> mPresenterProvider) {
    return new LeaveMessageActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(LeaveMessageActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The presenter field belongs to the base activity, so injection goes through its static
    // helper.
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}

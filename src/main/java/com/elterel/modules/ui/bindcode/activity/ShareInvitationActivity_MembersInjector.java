/*
 * Holds the presenter provider given to create or the constructor. On each injectMembers call it
 * rejects a null activity, then passes the activity and that provider to the base activity's
 * static presenter setter.
 */
package com.elterel.modules.ui.bindcode.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.bindbode.ShareInvitationPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger injector for ShareInvitationActivity. It sets the presenter through the shared
 * BaseActivity injector.
 */
public final class ShareInvitationActivity_MembersInjector
        implements MembersInjector<ShareInvitationActivity> {
  /**
   * The same provider serves every activity this injector handles.
   */
  private final Provider<ShareInvitationPresenter> mPresenterProvider;

  public ShareInvitationActivity_MembersInjector(Provider<ShareInvitationPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ShareInvitationActivity> create(
      Provider<ShareInvitationPresenter> mPresenterProvider) {
    return new ShareInvitationActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ShareInvitationActivity instance) {
    // A null target fails here at once, before the base injector is reached.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider itself is passed on; this class never calls get.
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}

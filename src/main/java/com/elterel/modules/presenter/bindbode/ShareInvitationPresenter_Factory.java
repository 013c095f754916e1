/*
 * Dagger factory for ShareInvitationPresenter. get resolves a DataManager, passes it to the
 * presenter's constructor, then runs the members injector on the result before returning it. The
 * static create method builds a factory from the members injector and the DataManager provider.
 */
package com.elterel.modules.presenter.bindbode;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ShareInvitationPresenter_Factory
  implements Factory<ShareInvitationPresenter>
{
  private final MembersInjector<ShareInvitationPresenter> shareInvitationPresenterMembersInjector;
  private final Provider<DataManager> mDataManagerProvider;
  
  public ShareInvitationPresenter_Factory(MembersInjector<ShareInvitationPresenter> shareInvitationPresenterMembersInjector, Provider<DataManager> mDataManagerProvider)
  {
    this.shareInvitationPresenterMembersInjector = shareInvitationPresenterMembersInjector;
    this.mDataManagerProvider = mDataManagerProvider;
  }
  
  @Override
  public ShareInvitationPresenter get()
  {
    // Each call yields a separate, newly injected presenter, and the provider is asked for a
    // DataManager every time.
    return (ShareInvitationPresenter)MembersInjectors.injectMembers(this.shareInvitationPresenterMembersInjector, new ShareInvitationPresenter((DataManager)this.mDataManagerProvider.get()));
  }
  
  public static Factory<ShareInvitationPresenter> create(MembersInjector<ShareInvitationPresenter> shareInvitationPresenterMembersInjector, Provider<DataManager> mDataManagerProvider)
  {
    return new ShareInvitationPresenter_Factory(shareInvitationPresenterMembersInjector, mDataManagerProvider);
  }
}

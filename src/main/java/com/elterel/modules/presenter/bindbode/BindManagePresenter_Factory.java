/*
 * Dagger factory for BindManagePresenter: get builds the presenter around a DataManager taken from
 * the provider, then runs the members injector on it. The static create method returns a factory
 * that wraps the two dependencies it is given.
 */
package com.elterel.modules.presenter.bindbode;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class BindManagePresenter_Factory
  implements Factory<BindManagePresenter>
{
  private final MembersInjector<BindManagePresenter> bindManagePresenterMembersInjector;
  private final Provider<DataManager> mDataManagerProvider;
  
  public BindManagePresenter_Factory(MembersInjector<BindManagePresenter> bindManagePresenterMembersInjector, Provider<DataManager> mDataManagerProvider)
  {
    this.bindManagePresenterMembersInjector = bindManagePresenterMembersInjector;
    this.mDataManagerProvider = mDataManagerProvider;
  }
  
  @Override
  public BindManagePresenter get()
  {
    // Each call creates a new presenter, and the injector runs only after the constructor has
    // returned.
    return (BindManagePresenter)MembersInjectors.injectMembers(this.bindManagePresenterMembersInjector, new BindManagePresenter((DataManager)this.mDataManagerProvider.get()));
  }
  
  public static Factory<BindManagePresenter> create(MembersInjector<BindManagePresenter> bindManagePresenterMembersInjector, Provider<DataManager> mDataManagerProvider)
  {
    return new BindManagePresenter_Factory(bindManagePresenterMembersInjector, mDataManagerProvider);
  }
}

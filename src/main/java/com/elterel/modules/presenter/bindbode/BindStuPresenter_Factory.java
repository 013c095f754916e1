/*
 * Dagger factory for BindStuPresenter. get constructs the presenter with a DataManager from the
 * provider, then passes it through the members injector so that later injection steps run. The
 * static create method wraps the two dependencies in a new factory.
 */
package com.elterel.modules.presenter.bindbode;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class BindStuPresenter_Factory
  implements Factory<BindStuPresenter>
{
  private final MembersInjector<BindStuPresenter> bindStuPresenterMembersInjector;
  private final Provider<DataManager> mDataManagerProvider;
  
  public BindStuPresenter_Factory(MembersInjector<BindStuPresenter> bindStuPresenterMembersInjector, Provider<DataManager> mDataManagerProvider)
  {
    this.bindStuPresenterMembersInjector = bindStuPresenterMembersInjector;
    this.mDataManagerProvider = mDataManagerProvider;
  }
  
  @Override
  public BindStuPresenter get()
  {
    // No instance is reused; each call returns a freshly built and injected presenter.
    return (BindStuPresenter)MembersInjectors.injectMembers(this.bindStuPresenterMembersInjector, new BindStuPresenter((DataManager)this.mDataManagerProvider.get()));
  }
  
  public static Factory<BindStuPresenter> create(MembersInjector<BindStuPresenter> bindStuPresenterMembersInjector, Provider<DataManager> mDataManagerProvider)
  {
    return new BindStuPresenter_Factory(bindStuPresenterMembersInjector, mDataManagerProvider);
  }
}

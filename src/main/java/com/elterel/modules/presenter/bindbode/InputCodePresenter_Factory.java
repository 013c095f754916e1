/*
 * Dagger factory for InputCodePresenter: get takes a DataManager from the provider, constructs the
 * presenter with it, and finishes with the members injector. The static create method is the entry
 * for building this factory from its two dependencies.
 */
package com.elterel.modules.presenter.bindbode;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class InputCodePresenter_Factory
  implements Factory<InputCodePresenter>
{
  private final MembersInjector<InputCodePresenter> inputCodePresenterMembersInjector;
  private final Provider<DataManager> mDataManagerProvider;
  
  public InputCodePresenter_Factory(MembersInjector<InputCodePresenter> inputCodePresenterMembersInjector, Provider<DataManager> mDataManagerProvider)
  {
    this.inputCodePresenterMembersInjector = inputCodePresenterMembersInjector;
    this.mDataManagerProvider = mDataManagerProvider;
  }
  
  @Override
  public InputCodePresenter get()
  {
    // A new presenter is produced on each call; this factory holds no instance of its own.
    return (InputCodePresenter)MembersInjectors.injectMembers(this.inputCodePresenterMembersInjector, new InputCodePresenter((DataManager)this.mDataManagerProvider.get()));
  }
  
  public static Factory<InputCodePresenter> create(MembersInjector<InputCodePresenter> inputCodePresenterMembersInjector, Provider<DataManager> mDataManagerProvider)
  {
    return new InputCodePresenter_Factory(inputCodePresenterMembersInjector, mDataManagerProvider);
  }
}

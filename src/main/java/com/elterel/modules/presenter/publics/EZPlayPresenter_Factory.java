/*
 * Builds EZPlayPresenter for Dagger in two steps. The constructor receives a DataManager from the
 * provider, then MembersInjectors.injectMembers applies the presenter's member injector to the new
 * instance and returns it. Anything injected into fields or methods of the presenter or its
 * RxPresenter base is therefore set only after construction, so the constructor cannot rely on it.
 * Each get() yields a new presenter.
 */
package com.elterel.modules.presenter.publics;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class EZPlayPresenter_Factory implements Factory<EZPlayPresenter> {
  private final MembersInjector<EZPlayPresenter> eZPlayPresenterMembersInjector;

  private final Provider<DataManager> mDataManagerProvider;

  public EZPlayPresenter_Factory(
      MembersInjector<EZPlayPresenter> eZPlayPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    this.eZPlayPresenterMembersInjector = eZPlayPresenterMembersInjector;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public EZPlayPresenter get() {
    return MembersInjectors.injectMembers(
        eZPlayPresenterMembersInjector, new EZPlayPresenter(mDataManagerProvider.get()));
  }

  /**
   * Pairs the member injector with the DataManager provider; neither is used until get() is
   * called.
   */
  public static Factory<EZPlayPresenter> create(
      MembersInjector<EZPlayPresenter> eZPlayPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    return new EZPlayPresenter_Factory(eZPlayPresenterMembersInjector, mDataManagerProvider);
  }
}

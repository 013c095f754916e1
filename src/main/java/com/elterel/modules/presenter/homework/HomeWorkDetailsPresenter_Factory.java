/*
 * Dagger factory for HomeWorkDetailsPresenter. get takes a DataManager from the provider,
 * constructs the presenter with it, then runs the members injector on the new instance before
 * returning it. create wraps both dependencies in a new factory. Each get call yields a fresh
 * presenter.
 */
package com.elterel.modules.presenter.homework;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class HomeWorkDetailsPresenter_Factory implements Factory<HomeWorkDetailsPresenter> {
  private final MembersInjector<HomeWorkDetailsPresenter> homeWorkDetailsPresenterMembersInjector;
  private final Provider<DataManager> mDataManagerProvider;

  public HomeWorkDetailsPresenter_Factory(
      MembersInjector<HomeWorkDetailsPresenter> homeWorkDetailsPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    this.homeWorkDetailsPresenterMembersInjector = homeWorkDetailsPresenterMembersInjector;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public HomeWorkDetailsPresenter get() {
    // Constructor injection comes first and member injection second, so injected members are set
    // before the caller receives the presenter.
    return MembersInjectors.injectMembers(
        homeWorkDetailsPresenterMembersInjector,
        new HomeWorkDetailsPresenter(mDataManagerProvider.get()));
  }

  public static Factory<HomeWorkDetailsPresenter> create(
      MembersInjector<HomeWorkDetailsPresenter> homeWorkDetailsPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    return new HomeWorkDetailsPresenter_Factory(
        homeWorkDetailsPresenterMembersInjector, mDataManagerProvider);
  }
}

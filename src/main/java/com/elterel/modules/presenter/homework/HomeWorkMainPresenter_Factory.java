/*
 * Dagger factory for HomeWorkMainPresenter. get pulls a DataManager from the provider, constructs
 * a new presenter with it, and applies the members injector before returning it. create builds a
 * factory from the two dependencies. Every get call returns a separate presenter instance.
 */
package com.elterel.modules.presenter.homework;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class HomeWorkMainPresenter_Factory implements Factory<HomeWorkMainPresenter> {
  private final MembersInjector<HomeWorkMainPresenter> homeWorkMainPresenterMembersInjector;

  private final Provider<DataManager> mDataManagerProvider;

  public HomeWorkMainPresenter_Factory(
      MembersInjector<HomeWorkMainPresenter> homeWorkMainPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    this.homeWorkMainPresenterMembersInjector = homeWorkMainPresenterMembersInjector;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public HomeWorkMainPresenter get() {
    // Member injection runs on the already constructed instance, so the constructor argument is
    // set before any injected members.
    return MembersInjectors.injectMembers(
        homeWorkMainPresenterMembersInjector, new HomeWorkMainPresenter(mDataManagerProvider.get()));
  }

  public static Factory<HomeWorkMainPresenter> create(
      MembersInjector<HomeWorkMainPresenter> homeWorkMainPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    return new HomeWorkMainPresenter_Factory(
        homeWorkMainPresenterMembersInjector, mDataManagerProvider);
  }
}

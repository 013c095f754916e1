/*
 * Dagger factory for HomeWorkPublishPresenter. get obtains a DataManager from the provider, builds
 * a new presenter with it, and runs the members injector on that instance before returning it.
 * create is the static way to obtain the factory from both dependencies. Each get call produces a
 * new presenter.
 */
package com.elterel.modules.presenter.homework;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class HomeWorkPublishPresenter_Factory implements Factory<HomeWorkPublishPresenter> {
  private final MembersInjector<HomeWorkPublishPresenter> homeWorkPublishPresenterMembersInjector;

  private final Provider<DataManager> mDataManagerProvider;

  public HomeWorkPublishPresenter_Factory(
      MembersInjector<HomeWorkPublishPresenter> homeWorkPublishPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    this.homeWorkPublishPresenterMembersInjector = homeWorkPublishPresenterMembersInjector;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public HomeWorkPublishPresenter get() {
    // The presenter is fully constructed before member injection, so injected members are applied
    // to an object that already holds its DataManager.
    return MembersInjectors.injectMembers(
        homeWorkPublishPresenterMembersInjector,
        new HomeWorkPublishPresenter(mDataManagerProvider.get()));
  }

  public static Factory<HomeWorkPublishPresenter> create(
      MembersInjector<HomeWorkPublishPresenter> homeWorkPublishPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    return new HomeWorkPublishPresenter_Factory(
        homeWorkPublishPresenterMembersInjector, mDataManagerProvider);
  }
}

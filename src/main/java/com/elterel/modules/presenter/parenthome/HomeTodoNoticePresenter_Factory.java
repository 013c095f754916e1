/*
 * Dagger factory for the home to-do and notice presenter. Each get() creates a new presenter with
 * the DataManager the provider returns at that moment, then applies the members injector, so
 * injected members are set only after construction.
 */
package com.elterel.modules.presenter.parenthome;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class HomeTodoNoticePresenter_Factory implements Factory<HomeTodoNoticePresenter> {
  private final MembersInjector<HomeTodoNoticePresenter> homeTodoNoticePresenterMembersInjector;

  private final Provider<DataManager> mDataManagerProvider;

  public HomeTodoNoticePresenter_Factory(
      MembersInjector<HomeTodoNoticePresenter> homeTodoNoticePresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    this.homeTodoNoticePresenterMembersInjector = homeTodoNoticePresenterMembersInjector;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public HomeTodoNoticePresenter get() {
    // The presenter is built first and then passed through injectMembers, which returns that same
    // instance.
    return MembersInjectors.injectMembers(
        homeTodoNoticePresenterMembersInjector,
        new HomeTodoNoticePresenter(mDataManagerProvider.get()));
  }

  public static Factory<HomeTodoNoticePresenter> create(
      MembersInjector<HomeTodoNoticePresenter> homeTodoNoticePresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    // Holds both dependencies for later get() calls; nothing is built here.
    return new HomeTodoNoticePresenter_Factory(
        homeTodoNoticePresenterMembersInjector, mDataManagerProvider);
  }
}

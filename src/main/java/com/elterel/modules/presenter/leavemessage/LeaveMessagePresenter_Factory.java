/*
 * Dagger factory for the leave-message presenter. Each get() builds a fresh presenter with the
 * DataManager the provider supplies at that time, then applies the members injector to it.
 */
package com.elterel.modules.presenter.leavemessage;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class LeaveMessagePresenter_Factory implements Factory<LeaveMessagePresenter> {
  private final MembersInjector<LeaveMessagePresenter> leaveMessagePresenterMembersInjector;

  private final Provider<DataManager> mDataManagerProvider;

  public LeaveMessagePresenter_Factory(
      MembersInjector<LeaveMessagePresenter> leaveMessagePresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    this.leaveMessagePresenterMembersInjector = leaveMessagePresenterMembersInjector;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public LeaveMessagePresenter get() {
    // Construction comes before member injection, so injected fields are not yet set inside the
    // constructor.
    return MembersInjectors.injectMembers(
        leaveMessagePresenterMembersInjector, new LeaveMessagePresenter(mDataManagerProvider.get()));
  }

  public static Factory<LeaveMessagePresenter> create(
      MembersInjector<LeaveMessagePresenter> leaveMessagePresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    // Static entry point that stores both dependencies and defers building the presenter until
    // get().
    return new LeaveMessagePresenter_Factory(
        leaveMessagePresenterMembersInjector, mDataManagerProvider);
  }
}

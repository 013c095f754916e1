/*
 * Dagger factory for the student-chooser presenter. Each get() builds a new presenter around a
 * DataManager taken from the provider at that moment, then runs the members injector on it, so any
 * field injection happens after the constructor.
 */
package com.elterel.modules.presenter.leavemessage;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ChooseStuPresenter_Factory implements Factory<ChooseStuPresenter> {
  private final MembersInjector<ChooseStuPresenter> chooseStuPresenterMembersInjector;

  private final Provider<DataManager> mDataManagerProvider;

  public ChooseStuPresenter_Factory(
      MembersInjector<ChooseStuPresenter> chooseStuPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    this.chooseStuPresenterMembersInjector = chooseStuPresenterMembersInjector;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public ChooseStuPresenter get() {
    // The constructor runs first. injectMembers then fills injected members and returns that same
    // instance.
    return MembersInjectors.injectMembers(
        chooseStuPresenterMembersInjector, new ChooseStuPresenter(mDataManagerProvider.get()));
  }

  public static Factory<ChooseStuPresenter> create(
      MembersInjector<ChooseStuPresenter> chooseStuPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    // Only wraps the two dependencies; no presenter is built until get() is called.
    return new ChooseStuPresenter_Factory(chooseStuPresenterMembersInjector, mDataManagerProvider);
  }
}

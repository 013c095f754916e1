/*
 * Builds VacatePresenter instances for Dagger. get() takes a DataManager from the provider,
 * constructs a new presenter with it, and runs the members injector over that object before
 * returning it. Each get() call creates a separate presenter. create() only wraps the constructor.
 */
package com.elterel.modules.presenter.vacatestu;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class VacatePresenter_Factory implements Factory<VacatePresenter> {
  private final MembersInjector<VacatePresenter> vacatePresenterMembersInjector;

  private final Provider<DataManager> mDataManagerProvider;

  public VacatePresenter_Factory(
      MembersInjector<VacatePresenter> vacatePresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    this.vacatePresenterMembersInjector = vacatePresenterMembersInjector;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public VacatePresenter get() {
    // Members are injected after construction, so the injector works on a presenter that already
    // holds its DataManager.
    return MembersInjectors.injectMembers(
        vacatePresenterMembersInjector, new VacatePresenter(mDataManagerProvider.get()));
  }

  public static Factory<VacatePresenter> create(
      MembersInjector<VacatePresenter> vacatePresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    return new VacatePresenter_Factory(vacatePresenterMembersInjector, mDataManagerProvider);
  }
}

/*
 * Builds VacateStuAskPresenter instances for Dagger. get() asks the provider for a DataManager,
 * constructs a new presenter with it, and then lets the members injector inject it before
 * returning it. Each get() call produces a separate presenter. The static create() method wraps
 * the constructor.
 */
package com.elterel.modules.presenter.vacatestu;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class VacateStuAskPresenter_Factory implements Factory<VacateStuAskPresenter> {
  private final MembersInjector<VacateStuAskPresenter> vacateStuAskPresenterMembersInjector;

  private final Provider<DataManager> mDataManagerProvider;

  public VacateStuAskPresenter_Factory(
      MembersInjector<VacateStuAskPresenter> vacateStuAskPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    this.vacateStuAskPresenterMembersInjector = vacateStuAskPresenterMembersInjector;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public VacateStuAskPresenter get() {
    // Injection runs on the presenter after it already holds its DataManager, and the injected
    // object is what gets returned.
    return MembersInjectors.injectMembers(
        vacateStuAskPresenterMembersInjector,
        new VacateStuAskPresenter(mDataManagerProvider.get()));
  }

  public static Factory<VacateStuAskPresenter> create(
      MembersInjector<VacateStuAskPresenter> vacateStuAskPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    return new VacateStuAskPresenter_Factory(
        vacateStuAskPresenterMembersInjector, mDataManagerProvider);
  }
}

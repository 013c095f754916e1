/*
 * Builds VacateStuDetailPresenter instances for Dagger. get() takes a DataManager from its
 * provider, constructs a new presenter with it, and runs the members injector on that presenter
 * before handing it out. Each get() call creates a separate presenter. The static create() method
 * only wraps the constructor with the same two arguments.
 */
package com.elterel.modules.presenter.vacatestu;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class VacateStuDetailPresenter_Factory implements Factory<VacateStuDetailPresenter> {
  private final MembersInjector<VacateStuDetailPresenter> vacateStuDetailPresenterMembersInjector;

  private final Provider<DataManager> mDataManagerProvider;

  public VacateStuDetailPresenter_Factory(
      MembersInjector<VacateStuDetailPresenter> vacateStuDetailPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    this.vacateStuDetailPresenterMembersInjector = vacateStuDetailPresenterMembersInjector;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public VacateStuDetailPresenter get() {
    // Members are injected only after construction, so the injector receives a presenter that
    // already holds its DataManager.
    return MembersInjectors.injectMembers(
        vacateStuDetailPresenterMembersInjector,
        new VacateStuDetailPresenter(mDataManagerProvider.get()));
  }

  public static Factory<VacateStuDetailPresenter> create(
      MembersInjector<VacateStuDetailPresenter> vacateStuDetailPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    return new VacateStuDetailPresenter_Factory(
        vacateStuDetailPresenterMembersInjector, mDataManagerProvider);
  }
}

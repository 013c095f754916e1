/*
 * Builds SelectParticipantPresenter instances on request. Each get() constructs a new presenter
 * from the DataManager currently supplied by the provider. It then runs the members injector on
 * that presenter and returns it, so field injection always comes after construction.
 */
package com.elterel.modules.presenter.workarrange;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SelectParticipantPresenter_Factory implements Factory<SelectParticipantPresenter> {
  /**
   * Supplies the field and method injection that get() applies after the constructor has run.
   */
  private final MembersInjector<SelectParticipantPresenter> selectParticipantPresenterMembersInjector;
  /**
   * Read again on every get(), so the provider decides whether presenters share one DataManager.
   */
  private final Provider<DataManager> mDataManagerProvider;

  public SelectParticipantPresenter_Factory(
      MembersInjector<SelectParticipantPresenter> selectParticipantPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    this.selectParticipantPresenterMembersInjector = selectParticipantPresenterMembersInjector;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public SelectParticipantPresenter get() {
    return MembersInjectors.injectMembers(
        selectParticipantPresenterMembersInjector,
        new SelectParticipantPresenter(mDataManagerProvider.get()));
  }

  public static Factory<SelectParticipantPresenter> create(
      MembersInjector<SelectParticipantPresenter> selectParticipantPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    // Static entry point that wraps the two dependencies in a new factory; it does no work until
    // get() is called.
    return new SelectParticipantPresenter_Factory(selectParticipantPresenterMembersInjector, mDataManagerProvider);
  }
}

/*
 * Supplies ClassInformdetailsPresenter instances. Each get call constructs a new presenter with
 * the DataManager the provider currently gives, then runs the members injector on it, so injected
 * members are set only after the constructor has run. create is a static shortcut that wraps the
 * same two arguments.
 */
package com.elterel.modules.presenter.classinform;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ClassInformdetailsPresenter_Factory
    implements Factory<ClassInformdetailsPresenter> {
  private final MembersInjector<ClassInformdetailsPresenter> classInformdetailsPresenterMembersInjector;

  /**
   * Queried once per get, so each presenter receives whatever DataManager the provider yields at
   * that moment.
   */
  private final Provider<DataManager> mDataManagerProvider;

  public ClassInformdetailsPresenter_Factory(
      MembersInjector<ClassInformdetailsPresenter> classInformdetailsPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    this.classInformdetailsPresenterMembersInjector = classInformdetailsPresenterMembersInjector;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public ClassInformdetailsPresenter get() {
    return MembersInjectors.injectMembers(
        classInformdetailsPresenterMembersInjector,
        new ClassInformdetailsPresenter(mDataManagerProvider.get()));
  }

  public static Factory<ClassInformdetailsPresenter> create(
      MembersInjector<ClassInformdetailsPresenter> classInformdetailsPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    return new ClassInformdetailsPresenter_Factory(
        classInformdetailsPresenterMembersInjector, mDataManagerProvider);
  }
}

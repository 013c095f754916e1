/*
 * Supplies ClassInformSignReadStatisticsPresenter instances for dependency injection. create wraps
 * a members injector and a DataManager provider in a factory. Each get call builds a new presenter
 * from the provider's current DataManager, then lets the members injector fill its injectable
 * members before returning it.
 */
package com.elterel.modules.presenter.classinform;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ClassInformSignReadStatisticsPresenter_Factory
    implements Factory<ClassInformSignReadStatisticsPresenter> {
  /**
   * Runs after construction in get, so members it sets are present on the returned presenter but
   * not inside its constructor.
   */
  private final MembersInjector<ClassInformSignReadStatisticsPresenter>
      classInformSignReadStatisticsPresenterMembersInjector;

  private final Provider<DataManager> mDataManagerProvider;

  public ClassInformSignReadStatisticsPresenter_Factory(
      MembersInjector<ClassInformSignReadStatisticsPresenter>
          classInformSignReadStatisticsPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    this.classInformSignReadStatisticsPresenterMembersInjector =
        classInformSignReadStatisticsPresenterMembersInjector;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public ClassInformSignReadStatisticsPresenter get() {
    return MembersInjectors.injectMembers(
        classInformSignReadStatisticsPresenterMembersInjector,
        new ClassInformSignReadStatisticsPresenter(mDataManagerProvider.get()));
  }

  /**
   * Static entry point that only wraps the two arguments; nothing is resolved until get is called.
   */
  public static Factory<ClassInformSignReadStatisticsPresenter> create(
      MembersInjector<ClassInformSignReadStatisticsPresenter>
          classInformSignReadStatisticsPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    return new ClassInformSignReadStatisticsPresenter_Factory(
        classInformSignReadStatisticsPresenterMembersInjector, mDataManagerProvider);
  }
}

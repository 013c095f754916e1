/*
 * Supplies ClassStuSelectPresenter2 instances for Dagger. Each get() builds a new presenter around
 * whatever DataManager the provider returns at that moment, and the factory itself keeps no
 * instance.
 */
package com.elterel.modules.presenter.publics;

import com.elterel.modules.model.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ClassStuSelectPresenter2_Factory implements Factory<ClassStuSelectPresenter2> {
  private final Provider<DataManager> mDataManagerProvider;

  public ClassStuSelectPresenter2_Factory(Provider<DataManager> mDataManagerProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public ClassStuSelectPresenter2 get() {
    return new ClassStuSelectPresenter2(mDataManagerProvider.get());
  }

  /**
   * Wraps the provider in a factory; nothing is resolved until get() is called.
   */
  public static Factory<ClassStuSelectPresenter2> create(Provider<DataManager> mDataManagerProvider) {
    return new ClassStuSelectPresenter2_Factory(mDataManagerProvider);
  }
}

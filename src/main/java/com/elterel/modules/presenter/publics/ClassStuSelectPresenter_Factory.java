/*
 * Supplies ClassStuSelectPresenter instances for Dagger. Each get() builds a new presenter around
 * the DataManager the provider returns at that call, and the factory keeps no instance.
 */
package com.elterel.modules.presenter.publics;

import com.elterel.modules.model.DataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ClassStuSelectPresenter_Factory implements Factory<ClassStuSelectPresenter> {
  private final Provider<DataManager> mDataManagerProvider;

  public ClassStuSelectPresenter_Factory(Provider<DataManager> mDataManagerProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public ClassStuSelectPresenter get() {
    return new ClassStuSelectPresenter(mDataManagerProvider.get());
  }

  /**
   * Wraps the provider; the DataManager is only resolved when get() runs.
   */
  public static Factory<ClassStuSelectPresenter> create(Provider<DataManager> mDataManagerProvider) {
    return new ClassStuSelectPresenter_Factory(mDataManagerProvider);
  }
}

/*
 * Sets ClassStuServie.mDataManager from a DataManager provider. injectMembers rejects a null
 * target with a NullPointerException before assigning the field, while the static
 * injectMDataManager assigns it with no null check. Each call asks the provider again, so
 * injecting twice replaces the field with whatever the provider returns then.
 */
package com.elterel.modules.presenter.publics;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ClassStuServie_MembersInjector implements MembersInjector<ClassStuServie> {
  private final Provider<DataManager> mDataManagerProvider;

  public ClassStuServie_MembersInjector(Provider<DataManager> mDataManagerProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
  }

  /**
   * Wraps the provider; nothing is resolved until injection runs.
   */
  public static MembersInjector<ClassStuServie> create(Provider<DataManager> mDataManagerProvider) {
    return new ClassStuServie_MembersInjector(mDataManagerProvider);
  }

  @Override
  public void injectMembers(ClassStuServie instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mDataManager = mDataManagerProvider.get();
  }

  public static void injectMDataManager(ClassStuServie instance, Provider<DataManager> mDataManagerProvider) {
    instance.mDataManager = mDataManagerProvider.get();
  }
}

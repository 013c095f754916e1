/*
 * Holds the presenter provider given to create or the constructor. On each injectMembers call it
 * rejects a null activity, then passes the activity and that provider to the base activity's
 * static presenter setter.
 */
package com.elterel.modules.ui.classinform.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.classinform.ClassInformSignReadStatisticsPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects the presenter into a ClassInformReadStatisticsActivity through the base activity's injector.
 */
public final class ClassInformReadStatisticsActivity_MembersInjector implements MembersInjector<ClassInformReadStatisticsActivity> {
  /**
   * The same provider serves every statistics activity this injector handles.
   */
  private final Provider<ClassInformSignReadStatisticsPresenter> mPresenterProvider;

  public ClassInformReadStatisticsActivity_MembersInjector(Provider<ClassInformSignReadStatisticsPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ClassInformReadStatisticsActivity> create(
      Provider<ClassInformSignReadStatisticsPresenter> mPresenterProvider) {
    return new ClassInformReadStatisticsActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ClassInformReadStatisticsActivity instance) {
    // A null target fails here at once, before the base injector is reached.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider itself is passed on; this class never calls get.
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}

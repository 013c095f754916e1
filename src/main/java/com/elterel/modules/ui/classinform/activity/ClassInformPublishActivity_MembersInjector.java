/*
 * Holds the presenter provider given to create or the constructor. On each injectMembers call it
 * rejects a null activity, then passes the activity and that provider to the base activity's
 * static presenter setter.
 */
package com.elterel.modules.ui.classinform.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.classinform.ClassInformPublishPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects the presenter into a ClassInformPublishActivity through the base activity's injector.
 */
public final class ClassInformPublishActivity_MembersInjector implements MembersInjector<ClassInformPublishActivity> {
  /**
   * The same provider serves every activity this injector handles.
   */
  private final Provider<ClassInformPublishPresenter> mPresenterProvider;

  public ClassInformPublishActivity_MembersInjector(Provider<ClassInformPublishPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ClassInformPublishActivity> create(
      Provider<ClassInformPublishPresenter> mPresenterProvider) {
    return new ClassInformPublishActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ClassInformPublishActivity instance) {
    // A null target fails here at once, before the base injector is reached.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider itself is passed on; this class never calls get.
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}

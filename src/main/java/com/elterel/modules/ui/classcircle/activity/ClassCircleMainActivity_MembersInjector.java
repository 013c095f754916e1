/*
 * Supplies ClassCircleMainActivity's presenter through Dagger. create wraps a provider, and
 * injectMembers checks the activity before passing it to
 * BaseActivity_MembersInjector.injectMPresenter.
 */
package com.elterel.modules.ui.classcircle.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.classcircle.ClassCircleMainPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ClassCircleMainActivity_MembersInjector implements MembersInjector<ClassCircleMainActivity> {
  private final Provider<ClassCircleMainPresenter> mPresenterProvider;

  public ClassCircleMainActivity_MembersInjector(Provider<ClassCircleMainPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ClassCircleMainActivity> create(Provider<ClassCircleMainPresenter> mPresenterProvider) {
    return new ClassCircleMainActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ClassCircleMainActivity instance) {
    // A null activity throws NullPointerException with a message, before the presenter provider is
    // used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}

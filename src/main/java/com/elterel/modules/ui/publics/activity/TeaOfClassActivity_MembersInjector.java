/*
 * Supplies a TeaOfClassActivity with its TeaOfClassPresenter through Dagger's MembersInjector
 * contract. The provider given to the constructor or to create is stored once, and each
 * injectMembers call passes it to BaseActivity_MembersInjector.injectMPresenter. That sets the
 * activity's inherited mPresenter.
 */
package com.elterel.modules.ui.publics.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.parenthome.TeaOfClassPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TeaOfClassActivity_MembersInjector implements MembersInjector<TeaOfClassActivity> {
  private final Provider<TeaOfClassPresenter> mPresenterProvider;

  public TeaOfClassActivity_MembersInjector(Provider<TeaOfClassPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<TeaOfClassActivity> create(
      Provider<TeaOfClassPresenter> mPresenterProvider) {
    return new TeaOfClassActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(TeaOfClassActivity instance) {
    // A null instance throws NullPointerException before any injection happens.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}

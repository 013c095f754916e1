/*
 * Supplies ClassInformDetailsActivity's presenter by handing the held provider to the base
 * activity's presenter injection. create is a factory for the same object. injectMembers rejects a
 * null activity with NullPointerException before anything is set.
 */
package com.elterel.modules.ui.classinform.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.classinform.ClassInformdetailsPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ClassInformDetailsActivity_MembersInjector implements MembersInjector<ClassInformDetailsActivity> {
  private final Provider<ClassInformdetailsPresenter> mPresenterProvider;

  public ClassInformDetailsActivity_MembersInjector(
      Provider<ClassInformdetailsPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ClassInformDetailsActivity> create(
      Provider<ClassInformdetailsPresenter> mPresenterProvider) {
    return new ClassInformDetailsActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ClassInformDetailsActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Only the presenter field, which is declared on the base activity, is injected here.
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}

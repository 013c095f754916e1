/*
 * Fills the presenter field of `InputCodeActivity` from a presenter provider. It delegates to the
 * shared base-activity injector, which assigns the presenter to the instance.
 */
package com.elterel.modules.ui.bindcode.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.bindbode.InputCodePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InputCodeActivity_MembersInjector implements MembersInjector<InputCodeActivity> {
  private final Provider<InputCodePresenter> mPresenterProvider;

  public InputCodeActivity_MembersInjector(Provider<InputCodePresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<InputCodeActivity> create(
      Provider<InputCodePresenter> mPresenterProvider) {
    return new InputCodeActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(InputCodeActivity instance) {
    // Rejects a null target before any injection is attempted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The presenter comes from the provider and is stored through the base injector.
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}

/*
 * Dagger members injector for RecipesMainActivity. Each injectMembers call takes a presenter from
 * the provider and sets it on the instance through the base activity's injector.
 */
package com.elterel.modules.ui.recipes.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.recipes.RecipesMainPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RecipesMainActivity_MembersInjector implements MembersInjector<RecipesMainActivity> {
  /**
   * Queried on every injection; whether presenters are shared depends on how the provider is
   * scoped.
   */
  private final Provider<RecipesMainPresenter> mPresenterProvider;

  public RecipesMainActivity_MembersInjector(Provider<RecipesMainPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  /**
   * A static factory used by generated components to build the injector.
   */
  public static MembersInjector<RecipesMainActivity> create(Provider<RecipesMainPresenter> mPresenterProvider) {
    return new RecipesMainActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(RecipesMainActivity instance) {
    // Rejects a null instance before the provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}

/*
 * Dagger members injector for PublishedRecipesActivity. injectMembers obtains a presenter from the
 * stored provider and hands it to the base activity's injector, which places it on the instance.
 */
package com.elterel.modules.ui.recipes.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.recipes.PublishedRecipesPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PublishedRecipesActivity_MembersInjector implements MembersInjector<PublishedRecipesActivity> {
  /**
   * The provider is called at each injection, so it decides whether instances share a presenter.
   */
  private final Provider<PublishedRecipesPresenter> mPresenterProvider;

  public PublishedRecipesActivity_MembersInjector(Provider<PublishedRecipesPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  /**
   * A static factory that Dagger-generated components use instead of the constructor.
   */
  public static MembersInjector<PublishedRecipesActivity> create(Provider<PublishedRecipesPresenter> mPresenterProvider) {
    return new PublishedRecipesActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(PublishedRecipesActivity instance) {
    // Fails fast when the instance is null, before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}

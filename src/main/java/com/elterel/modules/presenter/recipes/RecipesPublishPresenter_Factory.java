/*
 * Produces RecipesPublishPresenter instances for dependency injection. get() constructs a new
 * presenter around the DataManager from the provider, passes it through the members injector and
 * returns the result. create offers the same construction as a static call.
 */
package com.elterel.modules.presenter.recipes;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class RecipesPublishPresenter_Factory
    implements Factory<RecipesPublishPresenter> {
  private final MembersInjector<RecipesPublishPresenter>
      recipesPublishPresenterMembersInjector;
  private final Provider<DataManager> mDataManagerProvider;

  public RecipesPublishPresenter_Factory(
      MembersInjector<RecipesPublishPresenter> recipesPublishPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    this.recipesPublishPresenterMembersInjector = recipesPublishPresenterMembersInjector;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public RecipesPublishPresenter get() {
    // Nothing is cached here, so each get() yields a separate presenter even when the provider
    // returns the same DataManager.
    return MembersInjectors.injectMembers(
        recipesPublishPresenterMembersInjector,
        new RecipesPublishPresenter(mDataManagerProvider.get()));
  }

  public static Factory<RecipesPublishPresenter> create(
      MembersInjector<RecipesPublishPresenter> recipesPublishPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    return new RecipesPublishPresenter_Factory(
        recipesPublishPresenterMembersInjector, mDataManagerProvider);
  }
}

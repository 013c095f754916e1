/*
 * Supplies PublishedRecipesPresenter instances for dependency injection. Each get() builds a fresh
 * presenter from the DataManager the provider returns, lets the members injector fill its
 * injectable members, and returns it. create wraps the constructor as a static method.
 */
package com.elterel.modules.presenter.recipes;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class PublishedRecipesPresenter_Factory
    implements Factory<PublishedRecipesPresenter> {
  private final MembersInjector<PublishedRecipesPresenter>
      publishedRecipesPresenterMembersInjector;
  private final Provider<DataManager> mDataManagerProvider;

  public PublishedRecipesPresenter_Factory(
      MembersInjector<PublishedRecipesPresenter> publishedRecipesPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    this.publishedRecipesPresenterMembersInjector = publishedRecipesPresenterMembersInjector;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public PublishedRecipesPresenter get() {
    // No instance is cached here: two get() calls yield two distinct presenters, though they may
    // share a DataManager if the provider returns the same one.
    return MembersInjectors.injectMembers(
        publishedRecipesPresenterMembersInjector,
        new PublishedRecipesPresenter(mDataManagerProvider.get()));
  }

  public static Factory<PublishedRecipesPresenter> create(
      MembersInjector<PublishedRecipesPresenter> publishedRecipesPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    return new PublishedRecipesPresenter_Factory(
        publishedRecipesPresenterMembersInjector, mDataManagerProvider);
  }
}

/*
 * Creates RecipesMainPresenter instances for dependency injection, building each one with the
 * DataManager from the provider and then applying the members injector. create is the static way
 * to obtain this factory.
 */
package com.elterel.modules.presenter.recipes;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class RecipesMainPresenter_Factory implements Factory<RecipesMainPresenter> {
  private final MembersInjector<RecipesMainPresenter> recipesMainPresenterMembersInjector;
  private final Provider<DataManager> mDataManagerProvider;

  public RecipesMainPresenter_Factory(
      MembersInjector<RecipesMainPresenter> recipesMainPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    this.recipesMainPresenterMembersInjector = recipesMainPresenterMembersInjector;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public RecipesMainPresenter get() {
    // A new presenter is built on every get() call, so its mType field is never shared between
    // injected instances.
    return MembersInjectors.injectMembers(
        recipesMainPresenterMembersInjector, new RecipesMainPresenter(mDataManagerProvider.get()));
  }

  public static Factory<RecipesMainPresenter> create(
      MembersInjector<RecipesMainPresenter> recipesMainPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    return new RecipesMainPresenter_Factory(
        recipesMainPresenterMembersInjector, mDataManagerProvider);
  }
}

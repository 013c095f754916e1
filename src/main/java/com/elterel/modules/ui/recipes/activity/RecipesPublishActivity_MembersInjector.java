/*
 * Dagger members injector for the publish activity. create wraps a presenter provider, and
 * injectMembers throws NullPointerException for a null activity, otherwise it delegates to the
 * base activity's injector, which sets mPresenter from that provider.
 */
package com.elterel.modules.ui.recipes.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.recipes.RecipesPublishPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RecipesPublishActivity_MembersInjector implements MembersInjector<RecipesPublishActivity> {
    private final Provider<RecipesPublishPresenter> mPresenterProvider;

    public RecipesPublishActivity_MembersInjector(Provider<RecipesPublishPresenter> mPresenterProvider) {
        this.mPresenterProvider = mPresenterProvider;
    }

    public static MembersInjector<RecipesPublishActivity> create(Provider<RecipesPublishPresenter> mPresenterProvider) {
        return new RecipesPublishActivity_MembersInjector(mPresenterProvider);
    }

    @Override
    public void injectMembers(RecipesPublishActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
    }
}

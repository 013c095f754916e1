/*
 * Puts the details presenter into a HomeWorkDetailsActivity through the shared base-activity
 * injection step, using the presenter provider passed to the constructor.
 */
package com.elterel.modules.ui.homework.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.homework.HomeWorkDetailsPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds one presenter provider; each injectMembers call hands it to BaseActivity_MembersInjector,
 * which sets the presenter field declared by the base activity.
 */
public final class HomeWorkDetailsActivity_MembersInjector implements MembersInjector<HomeWorkDetailsActivity> {
    private final Provider<HomeWorkDetailsPresenter> mPresenterProvider;

    public HomeWorkDetailsActivity_MembersInjector(Provider<HomeWorkDetailsPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
    }

    public static MembersInjector<HomeWorkDetailsActivity> create(Provider<HomeWorkDetailsPresenter> mPresenterProvider) {
        return new HomeWorkDetailsActivity_MembersInjector(mPresenterProvider);
    }

    @Override
    public void injectMembers(HomeWorkDetailsActivity instance) {
        // A null target is rejected with an explicit exception before any field is touched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
            }
        BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
        }
}

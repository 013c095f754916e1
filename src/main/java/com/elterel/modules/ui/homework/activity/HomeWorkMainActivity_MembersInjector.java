/*
 * Puts the list presenter into a HomeWorkMainActivity through the shared base-activity injection
 * step, using the presenter provider passed to the constructor.
 */
package com.elterel.modules.ui.homework.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.homework.HomeWorkMainPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Stores one presenter provider; injectMembers passes it to BaseActivity_MembersInjector, which
 * sets the presenter field declared by the base activity.
 */
public final class HomeWorkMainActivity_MembersInjector implements MembersInjector<HomeWorkMainActivity> {
    private final Provider<HomeWorkMainPresenter> mPresenterProvider;

    public HomeWorkMainActivity_MembersInjector(Provider<HomeWorkMainPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
    }

    public static MembersInjector<HomeWorkMainActivity> create(Provider<HomeWorkMainPresenter> mPresenterProvider) {
        return new HomeWorkMainActivity_MembersInjector(mPresenterProvider);
    }

    @Override
    public void injectMembers(HomeWorkMainActivity instance) {
        // A null target fails at once with an explicit message instead of failing later inside the
        // base injector.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
            }
        BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
        }
}

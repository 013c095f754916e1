/*
 * Sets the presenter on the notice activity for Dagger injection. The create factory wraps a
 * presenter Provider, and injectMembers passes the activity with that provider to the
 * base-activity injector, which sets mPresenter. A null activity is rejected with a
 * NullPointerException before anything is set.
 */
package com.elterel.modules.ui.classinform.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.classinform.ClassInformMainPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ClassInformMainActivity_MembersInjector implements MembersInjector<ClassInformMainActivity> {
    private final Provider<ClassInformMainPresenter> mPresenterProvider;

    public ClassInformMainActivity_MembersInjector(Provider<ClassInformMainPresenter> mPresenterProvider) {
        this.mPresenterProvider = mPresenterProvider;
    }

    public static MembersInjector<ClassInformMainActivity> create(Provider<ClassInformMainPresenter> mPresenterProvider) {
        return new ClassInformMainActivity_MembersInjector(mPresenterProvider);
    }

    @Override
    public void injectMembers(ClassInformMainActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
        }
    }
}

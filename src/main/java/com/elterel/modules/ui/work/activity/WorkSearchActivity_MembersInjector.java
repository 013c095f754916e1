/*
 * Injects the presenter into a WorkSearchActivity through Dagger's MembersInjector: the
 * constructor or create keeps the provider, and injectMembers uses it for each activity passed in.
 */
package com.elterel.modules.ui.work.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.work.WorkSearchPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WorkSearchActivity_MembersInjector implements MembersInjector<WorkSearchActivity> {
    private final Provider<WorkSearchPresenter> mPresenterProvider;

    public WorkSearchActivity_MembersInjector(Provider<WorkSearchPresenter> mPresenterProvider) {
        this.mPresenterProvider = mPresenterProvider;
    }

    public static MembersInjector<WorkSearchActivity> create(Provider<WorkSearchPresenter> mPresenterProvider) {
        return new WorkSearchActivity_MembersInjector(mPresenterProvider);
    }

    @Override
    public void injectMembers(WorkSearchActivity instance) {
        // A null activity fails fast with NullPointerException. Otherwise the activity and the
        // provider go to BaseActivity_MembersInjector.injectMPresenter to set mPresenter.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
    }
}

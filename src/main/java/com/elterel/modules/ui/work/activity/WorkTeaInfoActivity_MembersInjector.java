/*
 * Injects the presenter into a WorkTeaInfoActivity through Dagger's MembersInjector: the
 * constructor or create keeps the provider, and injectMembers uses it for each activity passed in.
 */
package com.elterel.modules.ui.work.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.work.WorkTeaInfoPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WorkTeaInfoActivity_MembersInjector implements MembersInjector<WorkTeaInfoActivity> {
    private final Provider<WorkTeaInfoPresenter> mPresenterProvider;

    public WorkTeaInfoActivity_MembersInjector(Provider<WorkTeaInfoPresenter> mPresenterProvider) {
        this.mPresenterProvider = mPresenterProvider;
    }

    public static MembersInjector<WorkTeaInfoActivity> create(Provider<WorkTeaInfoPresenter> mPresenterProvider) {
        return new WorkTeaInfoActivity_MembersInjector(mPresenterProvider);
    }

    @Override
    public void injectMembers(WorkTeaInfoActivity instance) {
        // A null activity fails fast with NullPointerException. Otherwise the activity and the
        // provider go to BaseActivity_MembersInjector.injectMPresenter to set mPresenter.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
    }
}

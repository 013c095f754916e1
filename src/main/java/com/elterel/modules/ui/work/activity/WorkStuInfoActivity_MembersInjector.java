/*
 * Injects the presenter into a WorkStuInfoActivity through Dagger's MembersInjector: the
 * constructor or create keeps the provider, and injectMembers uses it for each activity passed in.
 */
package com.elterel.modules.ui.work.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.work.WorkStuInfoPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WorkStuInfoActivity_MembersInjector implements MembersInjector<WorkStuInfoActivity> {
    private final Provider<WorkStuInfoPresenter> mPresenterProvider;

    public WorkStuInfoActivity_MembersInjector(Provider<WorkStuInfoPresenter> mPresenterProvider) {
        this.mPresenterProvider = mPresenterProvider;
    }

    public static MembersInjector<WorkStuInfoActivity> create(Provider<WorkStuInfoPresenter> mPresenterProvider) {
        return new WorkStuInfoActivity_MembersInjector(mPresenterProvider);
    }

    @Override
    public void injectMembers(WorkStuInfoActivity instance) {
        // A null activity fails fast with NullPointerException. Otherwise the activity and the
        // provider go to BaseActivity_MembersInjector.injectMPresenter to set mPresenter.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
    }
}

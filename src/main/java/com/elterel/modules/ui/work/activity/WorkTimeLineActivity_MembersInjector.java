/*
 * Injects the presenter into a WorkTimeLineActivity through Dagger's MembersInjector: the
 * constructor or create keeps the provider, and injectMembers uses it for each activity passed in.
 */
package com.elterel.modules.ui.work.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.work.WorkTimeLinePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WorkTimeLineActivity_MembersInjector implements MembersInjector<WorkTimeLineActivity> {
    private final Provider<WorkTimeLinePresenter> mPresenterProvider;

    public WorkTimeLineActivity_MembersInjector(Provider<WorkTimeLinePresenter> mPresenterProvider) {
        this.mPresenterProvider = mPresenterProvider;
    }

    public static MembersInjector<WorkTimeLineActivity> create(Provider<WorkTimeLinePresenter> mPresenterProvider) {
        return new WorkTimeLineActivity_MembersInjector(mPresenterProvider);
    }

    @Override
    public void injectMembers(WorkTimeLineActivity instance) {
        // A null activity fails fast with NullPointerException. Otherwise the activity and the
        // provider go to BaseActivity_MembersInjector.injectMPresenter to set mPresenter.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
    }
}

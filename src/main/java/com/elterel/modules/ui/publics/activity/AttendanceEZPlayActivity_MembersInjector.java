/*
 * Dagger members injector for AttendanceEZPlayActivity. It holds a provider of EZPlayPresenter,
 * and injectMembers passes that provider to BaseActivity_MembersInjector to set the activity's
 * presenter.
 */
package com.elterel.modules.ui.publics.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.publics.EZPlayPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AttendanceEZPlayActivity_MembersInjector implements MembersInjector<AttendanceEZPlayActivity> {
    private final Provider<EZPlayPresenter> mPresenterProvider;

    public AttendanceEZPlayActivity_MembersInjector(Provider<EZPlayPresenter> mPresenterProvider) {
        this.mPresenterProvider = mPresenterProvider;
    }

    public static MembersInjector<AttendanceEZPlayActivity> create(Provider<EZPlayPresenter> mPresenterProvider) {
        return new AttendanceEZPlayActivity_MembersInjector(mPresenterProvider);
    }

    @Override
    public void injectMembers(AttendanceEZPlayActivity instance) {
        // A null activity is rejected with NullPointerException before any presenter is provided.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
    }
}

/*
 * Dagger members injector for the participant screen: it keeps a provider for the presenter and,
 * through injectMembers, passes it to the base activity's injector, which sets the presenter
 * field. create is the static factory that builds it from that provider.
 */
package com.elterel.modules.ui.workarrange.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.workarrange.SelectParticipantPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SelectParticipantActivity_MembersInjector implements MembersInjector<SelectParticipantActivity> {
    private final Provider<SelectParticipantPresenter> mPresenterProvider;

    public SelectParticipantActivity_MembersInjector(Provider<SelectParticipantPresenter> mPresenterProvider) {
        this.mPresenterProvider = mPresenterProvider;
    }

    public static MembersInjector<SelectParticipantActivity> create(Provider<SelectParticipantPresenter> mPresenterProvider) {
        return new SelectParticipantActivity_MembersInjector(mPresenterProvider);
    }

    @Override
    public void injectMembers(SelectParticipantActivity instance) {
        // A null instance fails at once with an explicit message and is never passed to the base
        // injector.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // The presenter field belongs to BaseActivity, so the base class's static injector
            // method sets it from the provider.
            BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
        }
    }
}

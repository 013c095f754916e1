/*
 * Builds TeaOfClassPresenter instances for Dagger: get() takes a DataManager from the provider,
 * constructs the presenter with it, then runs the members injector on it before returning, so each
 * call yields a fresh presenter. create() only wraps the two dependencies in a new factory.
 */
package com.elterel.modules.presenter.parenthome;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class TeaOfClassPresenter_Factory implements Factory<TeaOfClassPresenter> {
    /**
     * Applied after construction to fill any injected members of the presenter.
     */
    private final MembersInjector<TeaOfClassPresenter> teaOfClassPresenterMembersInjector;
    private final Provider<DataManager> mDataManagerProvider;

    public TeaOfClassPresenter_Factory(
            MembersInjector<TeaOfClassPresenter> teaOfClassPresenterMembersInjector,
            Provider<DataManager> mDataManagerProvider) {
        this.teaOfClassPresenterMembersInjector = teaOfClassPresenterMembersInjector;
        this.mDataManagerProvider = mDataManagerProvider;
    }

    @Override
    public TeaOfClassPresenter get() {
        return MembersInjectors.injectMembers(
                teaOfClassPresenterMembersInjector,
                new TeaOfClassPresenter(mDataManagerProvider.get()));
    }

    public static Factory<TeaOfClassPresenter> create(
            MembersInjector<TeaOfClassPresenter> teaOfClassPresenterMembersInjector,
            Provider<DataManager> mDataManagerProvider) {
        return new TeaOfClassPresenter_Factory(
                teaOfClassPresenterMembersInjector, mDataManagerProvider);
    }
}

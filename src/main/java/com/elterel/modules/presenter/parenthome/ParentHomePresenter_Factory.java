/*
 * Builds ParentHomePresenter instances for Dagger: get() takes a DataManager from the provider,
 * passes it to the constructor, then runs the members injector on the new presenter before
 * returning it, so each call yields a fresh presenter. create() only wraps the two dependencies in
 * a new factory.
 */
package com.elterel.modules.presenter.parenthome;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ParentHomePresenter_Factory implements Factory<ParentHomePresenter> {
    /**
     * Applied after construction to fill any injected members of the presenter.
     */
    private final MembersInjector<ParentHomePresenter> parentHomePresenterMembersInjector;

    private final Provider<DataManager> mDataManagerProvider;

    public ParentHomePresenter_Factory(
            MembersInjector<ParentHomePresenter> parentHomePresenterMembersInjector,
            Provider<DataManager> mDataManagerProvider) {
        this.parentHomePresenterMembersInjector = parentHomePresenterMembersInjector;
        this.mDataManagerProvider = mDataManagerProvider;
    }

    @Override
    public ParentHomePresenter get() {
        return MembersInjectors.injectMembers(
                parentHomePresenterMembersInjector,
                new ParentHomePresenter(mDataManagerProvider.get()));
    }

    public static Factory<ParentHomePresenter> create(
            MembersInjector<ParentHomePresenter> parentHomePresenterMembersInjector,
            Provider<DataManager> mDataManagerProvider) {
        return new ParentHomePresenter_Factory(
                parentHomePresenterMembersInjector, mDataManagerProvider);
    }
}

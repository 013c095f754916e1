/*
 * Builds ClassCirclePublishPresenter instances for the dependency-injection graph. Each get() call
 * takes a DataManager from its provider, constructs a new presenter with it, and then runs the
 * members injector on that presenter. The static create method wires both collaborators into a
 * factory instance.
 */
package com.elterel.modules.presenter.classcircle;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ClassCirclePublishPresenter_Factory
        implements Factory<ClassCirclePublishPresenter> {
    private final MembersInjector<ClassCirclePublishPresenter> classCirclePublishPresenterMembersInjector;
    private final Provider<DataManager> mDataManagerProvider;

    public ClassCirclePublishPresenter_Factory(
            MembersInjector<ClassCirclePublishPresenter>
                    classCirclePublishPresenterMembersInjector,
            Provider<DataManager> mDataManagerProvider) {
        this.classCirclePublishPresenterMembersInjector =
                classCirclePublishPresenterMembersInjector;
        this.mDataManagerProvider = mDataManagerProvider;
    }

    @Override
    public ClassCirclePublishPresenter get() {
        // The presenter is constructed first and then handed to the injector, because member
        // injection works on an existing instance. Every call returns a new presenter, so nothing
        // is cached here.
        return MembersInjectors.injectMembers(
                classCirclePublishPresenterMembersInjector,
                new ClassCirclePublishPresenter(mDataManagerProvider.get()));
    }

    public static Factory<ClassCirclePublishPresenter> create(
            MembersInjector<ClassCirclePublishPresenter> classCirclePublishPresenterMembersInjector,
            Provider<DataManager> mDataManagerProvider) {
        return new ClassCirclePublishPresenter_Factory(
                classCirclePublishPresenterMembersInjector, mDataManagerProvider);
    }
}

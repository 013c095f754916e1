/*
 * Creates ClassInformPublishPresenter objects for the dependency-injection graph. Its get() method
 * asks the provider for a DataManager, passes it to the presenter's constructor, and then lets the
 * members injector fill the new object's injectable members. The static create method returns a
 * factory holding both collaborators.
 */
package com.elterel.modules.presenter.classinform;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ClassInformPublishPresenter_Factory
        implements Factory<ClassInformPublishPresenter> {
    private final MembersInjector<ClassInformPublishPresenter> classInformPublishPresenterMembersInjector;

    private final Provider<DataManager> mDataManagerProvider;

    public ClassInformPublishPresenter_Factory(
            MembersInjector<ClassInformPublishPresenter>
                    classInformPublishPresenterMembersInjector,
            Provider<DataManager> mDataManagerProvider) {
        this.classInformPublishPresenterMembersInjector =
                classInformPublishPresenterMembersInjector;
        this.mDataManagerProvider = mDataManagerProvider;
    }

    @Override
    public ClassInformPublishPresenter get() {
        // The injector runs on the freshly built presenter, so construction has to come first. No
        // instance is reused between calls.
        return MembersInjectors.injectMembers(
                classInformPublishPresenterMembersInjector,
                new ClassInformPublishPresenter(mDataManagerProvider.get()));
    }

    public static Factory<ClassInformPublishPresenter> create(
            MembersInjector<ClassInformPublishPresenter>
                    classInformPublishPresenterMembersInjector,
            Provider<DataManager> mDataManagerProvider) {
        return new ClassInformPublishPresenter_Factory(
                classInformPublishPresenterMembersInjector, mDataManagerProvider);
    }
}

/*
 * Supplies ClassInformMainPresenter instances to the dependency-injection graph. get() pulls a
 * DataManager from the provider, builds a new presenter with it, then applies the members injector
 * to that presenter. create is the static entry point that pairs the injector with the provider.
 */
package com.elterel.modules.presenter.classinform;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ClassInformMainPresenter_Factory
        implements Factory<ClassInformMainPresenter> {
    private final MembersInjector<ClassInformMainPresenter> classInformMainPresenterMembersInjector;
    private final Provider<DataManager> mDataManagerProvider;

    public ClassInformMainPresenter_Factory(
            MembersInjector<ClassInformMainPresenter> classInformMainPresenterMembersInjector,
            Provider<DataManager> mDataManagerProvider) {
        this.classInformMainPresenterMembersInjector =
                classInformMainPresenterMembersInjector;
        this.mDataManagerProvider = mDataManagerProvider;
    }

    @Override
    public ClassInformMainPresenter get() {
        // Construction happens before member injection because the injector needs the instance.
        // Each call builds a separate presenter.
        return MembersInjectors.injectMembers(
                classInformMainPresenterMembersInjector,
                new ClassInformMainPresenter(mDataManagerProvider.get()));
    }

    public static Factory<ClassInformMainPresenter> create(
            MembersInjector<ClassInformMainPresenter> classInformMainPresenterMembersInjector,
            Provider<DataManager> mDataManagerProvider) {
        return new ClassInformMainPresenter_Factory(
                classInformMainPresenterMembersInjector, mDataManagerProvider);
    }
}

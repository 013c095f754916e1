/*
 * Implements Dagger's MembersInjector for ApplicationEnum by reading a DataManager from the held
 * provider on each injection and writing it into the public field, and rejects a null target with
 * a NullPointerException.
 */
package com.elterel.modules.component;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ApplicationEnum_MembersInjector implements MembersInjector<ApplicationEnum> {
    private final Provider<DataManager> mDataManagerProvider;

    public ApplicationEnum_MembersInjector(Provider<DataManager> mDataManagerProvider) {
        this.mDataManagerProvider = mDataManagerProvider;
    }

    /**
     * Static factory that does the same as the constructor.
     */
    public static MembersInjector<ApplicationEnum> create(Provider<DataManager> provider) {
        return new ApplicationEnum_MembersInjector(provider);
    }

    @Override
    public void injectMembers(ApplicationEnum instance) {
        if(instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.mDataManager = this.mDataManagerProvider.get();
        }
    }
}

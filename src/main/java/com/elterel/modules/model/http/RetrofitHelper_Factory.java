/*
 * Supplies RetrofitHelper instances for dependency injection. Each get() pulls a MyApis from the
 * wrapped provider and passes it to a new RetrofitHelper, so this factory reuses nothing between
 * calls.
 */
package com.elterel.modules.model.http;

import com.elterel.modules.model.http.api.MyApis;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RetrofitHelper_Factory implements Factory<RetrofitHelper> {
    private final Provider<MyApis> myApiServiceProvider;

    public RetrofitHelper_Factory(Provider<MyApis> myApiServiceProvider) {
        this.myApiServiceProvider = myApiServiceProvider;
    }

    @Override
    public RetrofitHelper get() {
        return new RetrofitHelper(myApiServiceProvider.get());
    }

    /**
     * Static entry point with the same effect as the constructor.
     */
    public static Factory<RetrofitHelper> create(Provider<MyApis> myApiServiceProvider) {
        return new RetrofitHelper_Factory(myApiServiceProvider);
    }
}

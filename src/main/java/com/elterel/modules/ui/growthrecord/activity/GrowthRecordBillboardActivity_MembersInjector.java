/*
 * Supplies a GrowthRecordBillboardActivity with its presenter. It keeps a presenter provider and,
 * in injectMembers, hands the instance and provider to the shared base-activity injector.
 */
package com.elterel.modules.ui.growthrecord.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.growthrecord.GrowthRecordBillboardPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GrowthRecordBillboardActivity_MembersInjector implements MembersInjector<GrowthRecordBillboardActivity> {
    private final Provider<GrowthRecordBillboardPresenter> mPresenterProvider;

    public GrowthRecordBillboardActivity_MembersInjector(Provider<GrowthRecordBillboardPresenter> mPresenterProvider) {
        this.mPresenterProvider = mPresenterProvider;
    }

    public static MembersInjector<GrowthRecordBillboardActivity> create(Provider<GrowthRecordBillboardPresenter> mPresenterProvider) {
        return new GrowthRecordBillboardActivity_MembersInjector(mPresenterProvider);
    }

    @Override
    public void injectMembers(GrowthRecordBillboardActivity instance) {
        // A null instance is rejected with NullPointerException before any field is touched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // The base injector sets the presenter field from the provider.
            BaseActivity_MembersInjector.injectMPresenter(instance, this.mPresenterProvider);
        }
    }
}

/*
 * Supplies GrowthRecordBillboardPresenter instances for Dagger. Each get() builds a new presenter
 * around the DataManager its provider returns at that moment, then passes it through the members
 * injector before returning it. create() wraps the injector and the provider into a factory.
 */
package com.elterel.modules.presenter.growthrecord;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class GrowthRecordBillboardPresenter_Factory implements Factory<GrowthRecordBillboardPresenter> {
  private final MembersInjector<GrowthRecordBillboardPresenter>
      growthRecordBillboardPresenterMembersInjector;

  private final Provider<DataManager> mDataManagerProvider;

  public GrowthRecordBillboardPresenter_Factory(
      MembersInjector<GrowthRecordBillboardPresenter> growthRecordBillboardPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    this.growthRecordBillboardPresenterMembersInjector =
        growthRecordBillboardPresenterMembersInjector;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public GrowthRecordBillboardPresenter get() {
    // Construction comes first, and member injection second, on the same new instance.
    return MembersInjectors.injectMembers(
        growthRecordBillboardPresenterMembersInjector,
        new GrowthRecordBillboardPresenter(mDataManagerProvider.get()));
  }

  public static Factory<GrowthRecordBillboardPresenter> create(
      MembersInjector<GrowthRecordBillboardPresenter> growthRecordBillboardPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    return new GrowthRecordBillboardPresenter_Factory(
        growthRecordBillboardPresenterMembersInjector, mDataManagerProvider);
  }
}

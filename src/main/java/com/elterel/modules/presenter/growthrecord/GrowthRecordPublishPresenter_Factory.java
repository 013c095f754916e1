/*
 * Dagger factory for GrowthRecordPublishPresenter. create() stores a members injector and a
 * DataManager provider. Each get() builds a new presenter from the provider's current DataManager,
 * runs the injector on it and returns that same instance. Nothing is cached here, so two get()
 * calls give two presenters.
 */
package com.elterel.modules.presenter.growthrecord;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class GrowthRecordPublishPresenter_Factory implements Factory<GrowthRecordPublishPresenter> {
  private final MembersInjector<GrowthRecordPublishPresenter> growthRecordPublishPresenterMembersInjector;

  /**
   * Read once per get() call; the DataManager's lifetime is decided by this provider, not by the
   * factory.
   */
  private final Provider<DataManager> mDataManagerProvider;

  public GrowthRecordPublishPresenter_Factory(
      MembersInjector<GrowthRecordPublishPresenter> growthRecordPublishPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    this.growthRecordPublishPresenterMembersInjector =
        growthRecordPublishPresenterMembersInjector;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public GrowthRecordPublishPresenter get() {
    // Construction happens before member injection, so the constructor sees only the DataManager
    // argument.
    return MembersInjectors.injectMembers(
        growthRecordPublishPresenterMembersInjector,
        new GrowthRecordPublishPresenter(mDataManagerProvider.get()));
  }

  public static Factory<GrowthRecordPublishPresenter> create(
      MembersInjector<GrowthRecordPublishPresenter> growthRecordPublishPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    return new GrowthRecordPublishPresenter_Factory(
        growthRecordPublishPresenterMembersInjector, mDataManagerProvider);
  }
}

/*
 * Dagger factory that builds a GrowthRecordMainPresenter. get() constructs a new presenter from
 * the DataManager its provider yields, runs the members injector on it and returns it. create()
 * only wraps the two inputs. Nothing is cached, so each get() call produces a separate presenter,
 * and any scoping belongs to whoever holds the factory.
 */
package com.elterel.modules.presenter.growthrecord;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class GrowthRecordMainPresenter_Factory implements Factory<GrowthRecordMainPresenter> {
  private final MembersInjector<GrowthRecordMainPresenter> growthRecordMainPresenterMembersInjector;

  private final Provider<DataManager> mDataManagerProvider;

  public GrowthRecordMainPresenter_Factory(
      MembersInjector<GrowthRecordMainPresenter> growthRecordMainPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    this.growthRecordMainPresenterMembersInjector = growthRecordMainPresenterMembersInjector;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public GrowthRecordMainPresenter get() {
    // The constructor argument is resolved first, and member injection runs only after
    // construction, so the presenter's constructor cannot use injected members.
    return MembersInjectors.injectMembers(
        growthRecordMainPresenterMembersInjector,
        new GrowthRecordMainPresenter(mDataManagerProvider.get()));
  }

  public static Factory<GrowthRecordMainPresenter> create(
      MembersInjector<GrowthRecordMainPresenter> growthRecordMainPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    return new GrowthRecordMainPresenter_Factory(
        growthRecordMainPresenterMembersInjector, mDataManagerProvider);
  }
}

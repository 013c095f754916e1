/*
 * Supplies WorkArrangeListPresenter objects. get() constructs one with the provider's current
 * DataManager, runs the members injector on it and returns it. This makes each call a fresh
 * presenter with its own date range fields.
 */
package com.elterel.modules.presenter.workarrange;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class WorkArrangeListPresenter_Factory implements Factory<WorkArrangeListPresenter> {
  /**
   * Run on each new instance after its constructor so injected members are in place before use.
   */
  private final MembersInjector<WorkArrangeListPresenter> workArrangeListPresenterMembersInjector;
  private final Provider<DataManager> mDataManagerProvider;

  public WorkArrangeListPresenter_Factory(
      MembersInjector<WorkArrangeListPresenter> workArrangeListPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    this.workArrangeListPresenterMembersInjector = workArrangeListPresenterMembersInjector;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public WorkArrangeListPresenter get() {
    return MembersInjectors.injectMembers(
        workArrangeListPresenterMembersInjector,
        new WorkArrangeListPresenter(mDataManagerProvider.get()));
  }

  public static Factory<WorkArrangeListPresenter> create(
      MembersInjector<WorkArrangeListPresenter> workArrangeListPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    // Packages the dependencies into a factory without building anything yet.
    return new WorkArrangeListPresenter_Factory(workArrangeListPresenterMembersInjector, mDataManagerProvider);
  }
}

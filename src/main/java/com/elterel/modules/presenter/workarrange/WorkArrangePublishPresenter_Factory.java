/*
 * Produces WorkArrangePublishPresenter instances. get() constructs a presenter with the
 * DataManager the provider returns at that moment, then applies the members injector and returns
 * it. Each presenter therefore starts with no DHttp, and a DHttp is only created by its first
 * upload.
 */
package com.elterel.modules.presenter.workarrange;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class WorkArrangePublishPresenter_Factory implements Factory<WorkArrangePublishPresenter> {
  /**
   * Performs member injection on each presenter after it is constructed.
   */
  private final MembersInjector<WorkArrangePublishPresenter> workArrangePublishPresenterMembersInjector;
  private final Provider<DataManager> mDataManagerProvider;

  public WorkArrangePublishPresenter_Factory(
      MembersInjector<WorkArrangePublishPresenter> workArrangePublishPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    this.workArrangePublishPresenterMembersInjector = workArrangePublishPresenterMembersInjector;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public WorkArrangePublishPresenter get() {
    return MembersInjectors.injectMembers(
        workArrangePublishPresenterMembersInjector,
        new WorkArrangePublishPresenter(mDataManagerProvider.get()));
  }

  public static Factory<WorkArrangePublishPresenter> create(
      MembersInjector<WorkArrangePublishPresenter> workArrangePublishPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    // Static helper that just stores the injector and provider for later get() calls.
    return new WorkArrangePublishPresenter_Factory(workArrangePublishPresenterMembersInjector, mDataManagerProvider);
  }
}

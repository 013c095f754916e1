/*
 * A Dagger factory: each get() builds a new ClassCircleMainPresenter from the DataManager its
 * provider supplies, then passes it through the members injector before returning it.
 */
package com.elterel.modules.presenter.classcircle;

import com.elterel.modules.model.DataManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ClassCircleMainPresenter_Factory implements Factory<ClassCircleMainPresenter> {
  private final MembersInjector<ClassCircleMainPresenter> classCircleMainPresenterMembersInjector;

  private final Provider<DataManager> mDataManagerProvider;

  public ClassCircleMainPresenter_Factory(
      MembersInjector<ClassCircleMainPresenter> classCircleMainPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    this.classCircleMainPresenterMembersInjector = classCircleMainPresenterMembersInjector;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  @Override
  public ClassCircleMainPresenter get() {
    // Injection runs after construction, so injected members are not yet set while the constructor
    // runs.
    return MembersInjectors.injectMembers(
        classCircleMainPresenterMembersInjector,
        new ClassCircleMainPresenter(mDataManagerProvider.get()));
  }

  /**
   * Static entry point that only wraps the two arguments in a new factory.
   */
  public static Factory<ClassCircleMainPresenter> create(
      MembersInjector<ClassCircleMainPresenter> classCircleMainPresenterMembersInjector,
      Provider<DataManager> mDataManagerProvider) {
    return new ClassCircleMainPresenter_Factory(
        classCircleMainPresenterMembersInjector, mDataManagerProvider);
  }
}

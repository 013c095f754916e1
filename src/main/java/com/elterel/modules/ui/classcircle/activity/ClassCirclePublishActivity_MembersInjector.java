/*
 * Dagger members injector for the publish screen: it holds a presenter provider and sets the
 * screen's presenter through the base activity's injector when injectMembers is called.
 */
package com.elterel.modules.ui.classcircle.activity;

import com.elterel.modules.base.BaseActivity_MembersInjector;
import com.elterel.modules.presenter.classcircle.ClassCirclePublishPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ClassCirclePublishActivity_MembersInjector implements
    MembersInjector<ClassCirclePublishActivity> {
  private final Provider<ClassCirclePublishPresenter> mPresenterProvider;

  public ClassCirclePublishActivity_MembersInjector(
      Provider<ClassCirclePublishPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ClassCirclePublishActivity> create(
      Provider<ClassCirclePublishPresenter> mPresenterProvider) {
    return new ClassCirclePublishActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ClassCirclePublishActivity instance) {
    // Null instances fail at once rather than part-way through injection.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Delegates to the base activity's injector, which sets mPresenter from the provider.
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}

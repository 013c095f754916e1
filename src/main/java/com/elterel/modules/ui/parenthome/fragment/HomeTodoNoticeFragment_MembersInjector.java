/*
 * Sets the presenter of a HomeTodoNoticeFragment when the dependency component injects it. A null
 * instance is refused with a NullPointerException before anything is assigned. The presenter comes
 * from the stored provider, and the assignment is handed to the base fragment's injector, since
 * the presenter field belongs to the base class.
 */
package com.elterel.modules.ui.parenthome.fragment;

import com.elterel.modules.base.BaseFragment_MembersInjector;
import com.elterel.modules.presenter.parenthome.HomeTodoNoticePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeTodoNoticeFragment_MembersInjector implements MembersInjector<HomeTodoNoticeFragment> {
  private final Provider<HomeTodoNoticePresenter> mPresenterProvider;

  public HomeTodoNoticeFragment_MembersInjector(Provider<HomeTodoNoticePresenter> mPresenterProvider) {  
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<HomeTodoNoticeFragment> create(Provider<HomeTodoNoticePresenter> mPresenterProvider) {
    return new HomeTodoNoticeFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(HomeTodoNoticeFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A value is taken from the provider at each injection; whether that is a new presenter
    // depends on the provider.
    BaseFragment_MembersInjector.<HomeTodoNoticePresenter>injectMPresenter(instance, mPresenterProvider);
  }
}

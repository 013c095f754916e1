/*
 * Sets the presenter of a ParentHomeFragment when the dependency component injects it. A null
 * instance is refused with a NullPointerException. Otherwise the presenter from the stored
 * provider is assigned through the base fragment's injector, because the presenter field is
 * declared in the base class.
 */
package com.elterel.modules.ui.parenthome.fragment;

import com.elterel.modules.base.BaseFragment_MembersInjector;
import com.elterel.modules.presenter.parenthome.MessageListPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ParentHomeFragment_MembersInjector implements MembersInjector<ParentHomeFragment> {
  private final Provider<MessageListPresenter> mPresenterProvider;

  public ParentHomeFragment_MembersInjector(Provider<MessageListPresenter> mPresenterProvider) {  
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ParentHomeFragment> create(Provider<MessageListPresenter> mPresenterProvider) {
    return new ParentHomeFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ParentHomeFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseFragment_MembersInjector.<MessageListPresenter>injectMPresenter(instance, mPresenterProvider);
  }
}

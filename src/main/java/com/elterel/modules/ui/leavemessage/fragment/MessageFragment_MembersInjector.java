package com.elterel.modules.ui.leavemessage.fragment;

import com.elterel.modules.base.BaseFragment_MembersInjector;
import com.elterel.modules.presenter.leavemessage.MessagePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the presenter field declared in BaseFragment, taking it from the provider each time a
 * fragment is injected.
 */
public final class MessageFragment_MembersInjector
    implements MembersInjector<MessageFragment> {
  private final Provider<MessagePresenter> mPresenterProvider;

  public MessageFragment_MembersInjector(
      Provider<MessagePresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<MessageFragment> create(
      Provider<MessagePresenter> mPresenterProvider) {
    return new MessageFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(MessageFragment instance) {
    // A null target fails at once instead of leaving a fragment without its presenter.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}

/*
 * Fills the presenter field of a ChooseStuFragment from a Provider held since construction; create
 * is a static shortcut to the constructor. Each injectMembers call hands the provider itself, not
 * a presenter, to BaseFragment_MembersInjector.injectMPresenter, which does the assignment.
 */
package com.elterel.modules.ui.leavemessage.fragment;

import com.elterel.modules.base.BaseFragment_MembersInjector;
import com.elterel.modules.presenter.leavemessage.ChooseStuPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChooseStuFragment_MembersInjector
    implements MembersInjector<ChooseStuFragment> {
  private final Provider<ChooseStuPresenter> mPresenterProvider;

  public ChooseStuFragment_MembersInjector(
      Provider<ChooseStuPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ChooseStuFragment> create(
      Provider<ChooseStuPresenter> mPresenterProvider) {
    return new ChooseStuFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ChooseStuFragment instance) {
    // A null target fails at once with a NullPointerException, before the provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}

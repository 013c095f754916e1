/*
 * Injects a HomeFragment by passing the fragment and the ParentHomePresenter provider to
 * BaseFragment_MembersInjector, which sets the presenter field; create only wraps the provider.
 */
package com.elterel.modules.ui.parenthome.fragment;

import com.elterel.modules.base.BaseFragment_MembersInjector;
import com.elterel.modules.presenter.parenthome.ParentHomePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeFragment_MembersInjector implements MembersInjector<HomeFragment> {
  private final Provider<ParentHomePresenter> mPresenterProvider;

  public HomeFragment_MembersInjector(Provider<ParentHomePresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<HomeFragment> create(
      Provider<ParentHomePresenter> mPresenterProvider) {
    return new HomeFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(HomeFragment instance) {
    // A null fragment is rejected before any field is set.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}

package com.elterel.hy.wsl.txedu.accounts;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Used by ButterKnife to bind ChooseIdentityActivity; bind returns a new
 * ChooseIdentityActivity_ViewBinding built from the target, finder and source.
 */
public final class ChooseIdentityActivity_ViewBinder implements ViewBinder<ChooseIdentityActivity> {
  @Override
  public Unbinder bind(Finder finder, ChooseIdentityActivity target, Object source) {
    return new ChooseIdentityActivity_ViewBinding<>(target, finder, source);
  }
}

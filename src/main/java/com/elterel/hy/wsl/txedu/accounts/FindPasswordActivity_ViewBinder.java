package com.elterel.hy.wsl.txedu.accounts;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Used by ButterKnife to bind FindPasswordActivity; bind returns a new
 * FindPasswordActivity_ViewBinding built from the target, finder and source.
 */
public final class FindPasswordActivity_ViewBinder implements ViewBinder<FindPasswordActivity> {
  @Override
  public Unbinder bind(Finder finder, FindPasswordActivity target, Object source) {
    return new FindPasswordActivity_ViewBinding<>(target, finder, source);
  }
}

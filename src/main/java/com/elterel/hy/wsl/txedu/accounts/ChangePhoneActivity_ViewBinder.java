/*
 * Used by ButterKnife to bind ChangePhoneActivity; bind returns a new
 * ChangePhoneActivity_ViewBinding built from the target, finder and source.
 */
package com.elterel.hy.wsl.txedu.accounts;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChangePhoneActivity_ViewBinder implements ViewBinder<ChangePhoneActivity> {
  @Override
  public Unbinder bind(Finder finder, ChangePhoneActivity target, Object source) {
    return new ChangePhoneActivity_ViewBinding<>(target, finder, source);
  }
}

/*
 * Binds a RegisterActivity by building a RegisterActivity_ViewBinding for the target, finder and
 * source; that object is the returned Unbinder.
 */
package com.elterel.hy.wsl.txedu.accounts.register;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RegisterActivity_ViewBinder implements ViewBinder<RegisterActivity> {
  @Override
  public Unbinder bind(Finder finder, RegisterActivity target, Object source) {
    return new RegisterActivity_ViewBinding<>(target, finder, source);
  }
}

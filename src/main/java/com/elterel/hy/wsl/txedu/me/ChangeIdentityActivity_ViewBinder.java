/*
 * Creates a ChangeIdentityActivity_ViewBinding for the given target, finder and source and returns
 * it as the Unbinder.
 */
package com.elterel.hy.wsl.txedu.me;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChangeIdentityActivity_ViewBinder implements ViewBinder<ChangeIdentityActivity> {
  @Override public Unbinder bind(Finder finder, final ChangeIdentityActivity target, Object source) {
    return new ChangeIdentityActivity_ViewBinding<>(target, finder, source);
  }
}

/*
 * Creates a ChangeOtherIdentityActivity_ViewBinding for the given target, finder and source and
 * returns it as the Unbinder.
 */
package com.elterel.hy.wsl.txedu.me;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChangeOtherIdentityActivity_ViewBinder implements ViewBinder<ChangeOtherIdentityActivity> {
  @Override public Unbinder bind(Finder finder, final ChangeOtherIdentityActivity target, Object source) {
    return new ChangeOtherIdentityActivity_ViewBinding<>(target, finder, source);
  }
}

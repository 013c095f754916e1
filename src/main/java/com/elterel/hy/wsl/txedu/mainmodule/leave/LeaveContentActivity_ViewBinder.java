/*
 * Butter Knife binder for LeaveContentActivity: each bind call builds a
 * LeaveContentActivity_ViewBinding from target, finder and source and returns it as the Unbinder.
 */
package com.elterel.hy.wsl.txedu.mainmodule.leave;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LeaveContentActivity_ViewBinder implements ViewBinder<LeaveContentActivity> {
  @Override public Unbinder bind(Finder finder, LeaveContentActivity target, Object source) {
    return new LeaveContentActivity_ViewBinding<>(target, finder, source);
  }
}

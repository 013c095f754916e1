/*
 * Butter Knife binder for ChildLeaveViewHolder: each bind call builds a
 * ChildLeaveViewHolder_ViewBinding from target, finder and source and returns it as the Unbinder.
 */
package com.elterel.hy.wsl.txedu.mainmodule.leave;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChildLeaveViewHolder_ViewBinder implements ViewBinder<ChildLeaveViewHolder> {
  @Override public Unbinder bind(Finder finder, ChildLeaveViewHolder target, Object source) {
    return new ChildLeaveViewHolder_ViewBinding<>(target, finder, source);
  }
}

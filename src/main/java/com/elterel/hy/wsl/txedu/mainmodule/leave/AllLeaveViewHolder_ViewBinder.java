/*
 * Butter Knife binder for AllLeaveViewHolder: each bind call builds an
 * AllLeaveViewHolder_ViewBinding from target, finder and source and returns it as the Unbinder.
 */
package com.elterel.hy.wsl.txedu.mainmodule.leave;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AllLeaveViewHolder_ViewBinder implements ViewBinder<AllLeaveViewHolder> {
  @Override public Unbinder bind(Finder finder, AllLeaveViewHolder target, Object source) {
    return new AllLeaveViewHolder_ViewBinding<>(target, finder, source);
  }
}

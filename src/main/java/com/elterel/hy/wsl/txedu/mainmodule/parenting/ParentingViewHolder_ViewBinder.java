/*
 * Butter Knife view binder for ParentingViewHolder: bind creates a ParentingViewHolder_ViewBinding
 * for the target, finder and source and returns it as the Unbinder.
 */
package com.elterel.hy.wsl.txedu.mainmodule.parenting;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ParentingViewHolder_ViewBinder implements ViewBinder<ParentingViewHolder> {
  @Override public Unbinder bind(Finder finder, ParentingViewHolder target, Object source) {
    return new ParentingViewHolder_ViewBinding<>(target, finder, source);
  }
}

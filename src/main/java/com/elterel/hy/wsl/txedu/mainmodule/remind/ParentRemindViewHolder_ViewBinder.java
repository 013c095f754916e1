/*
 * Butter Knife view binder for ParentRemindViewHolder: bind creates a
 * ParentRemindViewHolder_ViewBinding for the target, finder and source and returns it as the
 * Unbinder.
 */
package com.elterel.hy.wsl.txedu.mainmodule.remind;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ParentRemindViewHolder_ViewBinder implements ViewBinder<ParentRemindViewHolder> {
  @Override
  public Unbinder bind(Finder finder, ParentRemindViewHolder target, Object source) {
    return new ParentRemindViewHolder_ViewBinding<>(target, finder, source);
  }
}

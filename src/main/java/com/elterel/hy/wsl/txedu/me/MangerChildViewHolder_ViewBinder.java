/*
 * Gives Butter Knife a binder for MangerChildViewHolder: bind wraps the target, finder and source
 * in a MangerChildViewHolder_ViewBinding, returned as the Unbinder.
 */
package com.elterel.hy.wsl.txedu.me;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MangerChildViewHolder_ViewBinder implements ViewBinder<MangerChildViewHolder> {
  @Override
  public Unbinder bind(Finder finder, MangerChildViewHolder target, Object source) {
    return new MangerChildViewHolder_ViewBinding<>(target, finder, source);
  }
}

/*
 * Binder hook for HealthViewHolder: bind returns a HealthViewHolder_ViewBinding built from the
 * target, finder and source as the Unbinder.
 */
package com.elterel.hy.wsl.txedu.mainmodule.health;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HealthViewHolder_ViewBinder implements ViewBinder<HealthViewHolder> {
  @Override
  public Unbinder bind(Finder finder, HealthViewHolder target, Object source) {
    return new HealthViewHolder_ViewBinding<>(target, finder, source);
  }
}

/*
 * Implements ButterKnife's ViewBinder for HealthHeadViewHolder by returning a new
 * HealthHeadViewHolderUnbinder built from the target, finder and source.
 */
package com.elterel.hy.wsl.txedu.mainmodule.health;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HealthHeadViewHolder_ViewBinder implements ViewBinder<HealthHeadViewHolder> {
  @Override
  public Unbinder bind(Finder finder, HealthHeadViewHolder target, Object source) {
    return new HealthHeadViewHolderUnbinder<>(target, finder, source);
  }
}

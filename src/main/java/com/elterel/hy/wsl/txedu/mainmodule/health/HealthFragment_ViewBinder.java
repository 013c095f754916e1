/*
 * Implements ButterKnife's ViewBinder for HealthFragment by returning a new HealthFragmentUnbinder
 * built from the target, finder and source.
 */
package com.elterel.hy.wsl.txedu.mainmodule.health;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HealthFragment_ViewBinder implements ViewBinder<HealthFragment> {
  @Override
  public Unbinder bind(Finder finder, HealthFragment target, Object source) {
    return new HealthFragmentUnbinder<>(target, finder, source);
  }
}

/*
 * Implements ButterKnife's ViewBinder for HealthMainActivity by returning a new
 * HealthMainActivityUnbinder built from the target, finder and source.
 */
package com.elterel.hy.wsl.txedu.mainmodule.health;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HealthMainActivity_ViewBinder implements ViewBinder<HealthMainActivity> {
  @Override
  public Unbinder bind(Finder finder, HealthMainActivity target, Object source) {
    return new HealthMainActivityUnbinder<>(target, finder, source);
  }
}

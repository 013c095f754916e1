/*
 * Binder hook for HealthWebFragment: bind returns a HealthWebFragment_ViewBinding built from the
 * target, finder and source as the Unbinder.
 */
package com.elterel.hy.wsl.txedu.mainmodule.health;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HealthWebFragment_ViewBinder implements ViewBinder<HealthWebFragment> {
  @Override
  public Unbinder bind(Finder finder, HealthWebFragment target, Object source) {
    return new HealthWebFragment_ViewBinding<>(target, finder, source);
  }
}

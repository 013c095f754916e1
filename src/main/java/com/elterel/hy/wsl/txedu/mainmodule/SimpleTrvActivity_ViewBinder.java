/*
 * Binds a SimpleTrvActivity by building its binding, which looks up every view at once. The
 * returned Unbinder is what later releases those views.
 */
package com.elterel.hy.wsl.txedu.mainmodule;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SimpleTrvActivity_ViewBinder implements ViewBinder<SimpleTrvActivity> {
  @Override
  public Unbinder bind(Finder finder, SimpleTrvActivity target, Object source) {
    return new SimpleTrvActivity_ViewBinding<>(target, finder, source);
  }
}

/*
 * Binder hook for HistoryClassCircleActivity: bind returns a
 * HistoryClassCircleActivity_ViewBinding built from the target, finder and source as the Unbinder.
 */
package com.elterel.hy.wsl.txedu.mainmodule.history;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HistoryClassCircleActivity_ViewBinder implements ViewBinder<HistoryClassCircleActivity> {
  @Override
  public Unbinder bind(Finder finder, HistoryClassCircleActivity target, Object source) {
    return new HistoryClassCircleActivity_ViewBinding<>(target, finder, source);
  }
}

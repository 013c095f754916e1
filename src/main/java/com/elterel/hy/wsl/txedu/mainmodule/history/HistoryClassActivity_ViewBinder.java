/*
 * Binder hook for HistoryClassActivity: bind returns a HistoryClassActivity_ViewBinding built from
 * the target, finder and source as the Unbinder.
 */
package com.elterel.hy.wsl.txedu.mainmodule.history;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HistoryClassActivity_ViewBinder implements ViewBinder<HistoryClassActivity> {
  @Override
  public Unbinder bind(Finder finder, HistoryClassActivity target, Object source) {
    return new HistoryClassActivity_ViewBinding<>(target, finder, source);
  }
}

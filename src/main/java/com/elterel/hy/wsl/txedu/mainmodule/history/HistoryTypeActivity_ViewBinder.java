/*
 * Binder hook for HistoryTypeActivity: bind returns a HistoryTypeActivity_ViewBinding built from
 * the target, finder and source as the Unbinder.
 */
package com.elterel.hy.wsl.txedu.mainmodule.history;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HistoryTypeActivity_ViewBinder implements ViewBinder<HistoryTypeActivity> {
  @Override
  public Unbinder bind(Finder finder, HistoryTypeActivity target, Object source) {
    return new HistoryTypeActivity_ViewBinding<>(target, finder, source);
  }
}

/*
 * Gives ButterKnife an IncludeWebActivity_ViewBinding for the target and view source; the returned
 * Unbinder releases those bound views.
 */
package com.elterel.hy.wsl.txedu.mainmodule;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class IncludeWebActivity_ViewBinder
    implements ViewBinder<IncludeWebActivity> {
  @Override
  public Unbinder bind(Finder finder, IncludeWebActivity target, Object source) {
    return new IncludeWebActivity_ViewBinding<>(target, finder, source);
  }
}

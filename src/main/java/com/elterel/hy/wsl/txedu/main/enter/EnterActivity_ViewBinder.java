/*
 * Gives ButterKnife an EnterActivity_ViewBinding for the target and view source; the returned
 * Unbinder releases those bound views.
 */
package com.elterel.hy.wsl.txedu.main.enter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EnterActivity_ViewBinder
    implements ViewBinder<EnterActivity> {
  @Override
  public Unbinder bind(Finder finder, EnterActivity target, Object source) {
    return new EnterActivity_ViewBinding<>(target, finder, source);
  }
}

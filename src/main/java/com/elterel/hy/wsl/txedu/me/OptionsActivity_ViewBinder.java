/*
 * Gives Butter Knife a binder for OptionsActivity: bind wraps the target, finder and source in an
 * OptionsActivity_ViewBinding, returned as the Unbinder.
 */
package com.elterel.hy.wsl.txedu.me;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OptionsActivity_ViewBinder implements ViewBinder<OptionsActivity> {
  @Override
  public Unbinder bind(Finder finder, OptionsActivity target, Object source) {
    return new OptionsActivity_ViewBinding<>(target, finder, source);
  }
}

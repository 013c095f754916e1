/*
 * Butter Knife binder for FragmentActivity: bind casts the target and returns a
 * FragmentActivity_ViewBinding, whose Unbinder releases the bound views.
 */
package com.elterel.hy.wsl.txedu;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class FragmentActivity_ViewBinder implements ViewBinder {
  public Unbinder bindToActivity(Finder finder, FragmentActivity target, Object source) {
    return new FragmentActivity_ViewBinding<>(target, finder, source);
  }

  @Override public Unbinder bind(Finder finder, Object target, Object source) {
    return bindToActivity(finder, (FragmentActivity) target, source);
  }
}

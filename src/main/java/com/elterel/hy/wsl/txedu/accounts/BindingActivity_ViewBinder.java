/*
 * Butter Knife binder whose bind() returns a new BindingHolder built from the activity, the finder
 * and the source.
 */
package com.elterel.hy.wsl.txedu.accounts;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
@SuppressWarnings("unchecked")
public final class BindingActivity_ViewBinder implements ViewBinder<BindingActivity> {
  @Override public Unbinder bind(final Finder finder, final BindingActivity target, Object source) {
    return new BindingHolder<>(target, finder, source);
  }
}

/*
 * Binds SetWorkActivity's views for ButterKnife by returning a SetWorkActivity_ViewBinding, which
 * acts as the Unbinder.
 */
package com.elterel.hy.wsl.txedu.main;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SetWorkActivity_ViewBinder implements ViewBinder<SetWorkActivity> {
  @Override
  public Unbinder bind(Finder finder, SetWorkActivity target, Object source) {
    return new SetWorkActivity_ViewBinding<>(target, finder, source);
  }
}

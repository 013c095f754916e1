/*
 * Binds SetWorkDetailActivity's views for ButterKnife by returning a
 * SetWorkDetailActivity_ViewBinding, which acts as the Unbinder.
 */
package com.elterel.hy.wsl.txedu.main;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SetWorkDetailActivity_ViewBinder implements ViewBinder<SetWorkDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, SetWorkDetailActivity target, Object source) {
    return new SetWorkDetailActivity_ViewBinding<>(target, finder, source);
  }
}

/*
 * ButterKnife binder that returns a RongSubActivity_ViewBinding for the given activity, finder and
 * source.
 */
package com.elterel.hy.wsl.txedu.rongcloud;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RongSubActivity_ViewBinder implements ViewBinder<RongSubActivity> {
  @Override
  public Unbinder bind(Finder finder, RongSubActivity target, Object source) {
    return new RongSubActivity_ViewBinding<>(target, finder, source);
  }
}

/*
 * ButterKnife view binder for StuInfoActivity: bind wraps the target, finder and source in a new
 * StuInfoUnbinder.
 */
package com.elterel.hy.wsl.txedu.me;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class StuInfoActivity_ViewBinder implements ViewBinder<StuInfoActivity> {
  @Override public Unbinder bind(Finder finder, StuInfoActivity target, Object source) {
    return new StuInfoUnbinder<>(target, finder, source);
  }
}

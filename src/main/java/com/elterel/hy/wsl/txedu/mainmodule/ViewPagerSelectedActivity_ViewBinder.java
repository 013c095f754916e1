/*
 * Returns a new ViewPagerSelectedActivity_Unbinder for the given target, finder and source, which
 * ButterKnife uses for this activity's bindings.
 */
package com.elterel.hy.wsl.txedu.mainmodule;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ViewPagerSelectedActivity_ViewBinder implements ViewBinder<ViewPagerSelectedActivity> {
  @Override
  public Unbinder bind(Finder finder, ViewPagerSelectedActivity target, Object source) {
    return new ViewPagerSelectedActivity_Unbinder<>(target, finder, source);
  }
}

/*
 * Gives ButterKnife the binding for AboutMeActivity by returning a new AboutMeBinding, built from
 * the target, finder and source, as the Unbinder.
 */
package com.elterel.hy.wsl.txedu.me;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AboutMeActivity_ViewBinder implements ViewBinder<AboutMeActivity> {
  @Override
  public Unbinder bind(Finder finder, AboutMeActivity target, Object source) {
    return new AboutMeBinding<>(target, finder, source);
  }
}

/*
 * Gives ButterKnife the binding for AboutUsActivity by returning a new AboutUsBinding, built from
 * the target, finder and source, as the Unbinder.
 */
package com.elterel.hy.wsl.txedu.me;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AboutUsActivity_ViewBinder implements ViewBinder<AboutUsActivity> {
  @Override
  public Unbinder bind(Finder finder, AboutUsActivity target, Object source) {
    return new AboutUsBinding<>(target, finder, source);
  }
}

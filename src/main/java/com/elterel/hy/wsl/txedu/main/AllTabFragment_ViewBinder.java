/*
 * Lets Butter Knife bind AllTabFragment by returning an AllTabFragmentBinder, built from the given
 * target, finder and source, as the Unbinder.
 */
package com.elterel.hy.wsl.txedu.main;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AllTabFragment_ViewBinder implements ViewBinder<AllTabFragment> {
  @Override
  public Unbinder bind(Finder finder, AllTabFragment target, Object source) {
    return new AllTabFragmentBinder<>(target, finder, source);
  }
}

/*
 * Lets Butter Knife bind the grid adapter's ViewHolder, returning a ViewHolderBinder built from
 * target, finder and source as its Unbinder.
 */
package com.elterel.hy.wsl.txedu.main;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AllTabGridViewAdapter$ViewHolder_ViewBinder implements ViewBinder<AllTabGridViewAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, AllTabGridViewAdapter.ViewHolder target, Object source) {
    return new ViewHolderBinder<>(target, finder, source);
  }
}

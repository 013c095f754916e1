/*
 * Binds views for AllTabGridViewAdapter's nested ViewHolder. The binder's name uses "$" for the
 * nesting, while the binding class it returns uses an underscore.
 */
package com.elterel.hy.wsl.txedu.mainmodule;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AllTabGridViewAdapter$ViewHolder_ViewBinder
    implements ViewBinder<AllTabGridViewAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, AllTabGridViewAdapter.ViewHolder target, Object source) {
    return new AllTabGridViewAdapter_ViewHolder_ViewBinding<>(target, finder, source);
  }
}

/*
 * Butter Knife binder for HomeWorkViewHolder: each bind call builds a
 * HomeWorkViewHolder_ViewBinding from target, finder and source and returns it as the Unbinder.
 */
package com.elterel.hy.wsl.txedu.mainmodule.homework;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HomeWorkViewHolder_ViewBinder implements ViewBinder<HomeWorkViewHolder> {
  @Override public Unbinder bind(Finder finder, HomeWorkViewHolder target, Object source) {
    return new HomeWorkViewHolder_ViewBinding<>(target, finder, source);
  }
}

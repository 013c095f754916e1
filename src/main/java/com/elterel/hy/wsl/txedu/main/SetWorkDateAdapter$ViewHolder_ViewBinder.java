/*
 * Binds the list row holder's views for ButterKnife by returning a
 * SetWorkDateAdapter$ViewHolder_ViewBinding for the target, finder and source.
 */
package com.elterel.hy.wsl.txedu.main;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SetWorkDateAdapter$ViewHolder_ViewBinder implements ViewBinder<SetWorkDateAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, SetWorkDateAdapter.ViewHolder target, Object source) {
    return new SetWorkDateAdapter$ViewHolder_ViewBinding<>(target, finder, source);
  }
}

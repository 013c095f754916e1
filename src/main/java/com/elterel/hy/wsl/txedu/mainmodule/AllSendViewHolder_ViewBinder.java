/*
 * Gives ButterKnife an AllSendViewHolder_ViewBinding for the target and view source; the returned
 * Unbinder releases those bound views.
 */
package com.elterel.hy.wsl.txedu.mainmodule;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AllSendViewHolder_ViewBinder
    implements ViewBinder<AllSendViewHolder> {
  @Override
  public Unbinder bind(Finder finder, AllSendViewHolder target, Object source) {
    return new AllSendViewHolder_ViewBinding<>(target, finder, source);
  }
}

/*
 * Butter Knife view binder for RankingViewHolder: bind creates a RankingViewHolder_ViewBinding for
 * the target, finder and source and returns it as the Unbinder.
 */
package com.elterel.hy.wsl.txedu.mainmodule.ranking;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RankingViewHolder_ViewBinder implements ViewBinder<RankingViewHolder> {
  @Override
  public Unbinder bind(Finder finder, RankingViewHolder target, Object source) {
    return new RankingViewHolder_ViewBinding<>(target, finder, source);
  }
}

/*
 * Butter Knife view binder for SimpleRankingAdapter.ViewHolder: bind builds the matching
 * _ViewBinding from the target, finder and source and returns it as the Unbinder.
 */
package com.elterel.hy.wsl.txedu.mainmodule.ranking;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SimpleRankingAdapter$ViewHolder_ViewBinder implements ViewBinder<SimpleRankingAdapter.ViewHolder> {
  @Override public Unbinder bind(Finder finder, SimpleRankingAdapter.ViewHolder target, Object source) {
    return new SimpleRankingAdapter$ViewHolder_ViewBinding<>(target, finder, source);
  }
}

/*
 * Gives ButterKnife an AllFoodViewHolder_ViewBinding, which binds the holder's annotated views
 * from the given source.
 */
package com.elterel.hy.wsl.txedu.mainmodule.food;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AllFoodViewHolder_ViewBinder implements ViewBinder<AllFoodViewHolder> {
  @Override
  public Unbinder bind(Finder finder, AllFoodViewHolder target, Object source) {
    return new AllFoodViewHolder_ViewBinding<>(target, finder, source);
  }
}

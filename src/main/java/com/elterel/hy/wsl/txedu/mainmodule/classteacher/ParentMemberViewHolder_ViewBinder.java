/*
 * Returns a new ParentMemberViewHolderBinding for the target, finder and source, and gives it back
 * to ButterKnife as the Unbinder.
 */
package com.elterel.hy.wsl.txedu.mainmodule.classteacher;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ParentMemberViewHolder_ViewBinder implements ViewBinder<ParentMemberViewHolder> {
  @Override
  public Unbinder bind(Finder finder, ParentMemberViewHolder target, Object source) {
    return new ParentMemberViewHolderBinding<>(target, finder, source);
  }
}

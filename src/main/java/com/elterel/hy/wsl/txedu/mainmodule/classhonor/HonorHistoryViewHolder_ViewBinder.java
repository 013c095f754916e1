/*
 * Butter Knife binder for HonorHistoryViewHolder: bind delegates to createUnbinder, which returns
 * a HonorHistoryUnbinder built from the target, finder and source.
 */
package com.elterel.hy.wsl.txedu.mainmodule.classhonor;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HonorHistoryViewHolder_ViewBinder implements ViewBinder<HonorHistoryViewHolder> {
  public Unbinder createUnbinder(Finder finder, HonorHistoryViewHolder target, Object source) {
    return new HonorHistoryUnbinder<>(target, finder, source);
  }


  @Override
  public Unbinder bind(Finder finder, HonorHistoryViewHolder target, Object source) {
    return createUnbinder(finder, target, source); 
  }
}

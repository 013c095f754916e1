/*
 * Butter Knife binder for HonorViewHolder; bind simply forwards to createUnbinder, which wraps the
 * target, finder and source in a HonorUnbinder.
 */
package com.elterel.hy.wsl.txedu.mainmodule.classhonor;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HonorViewHolder_ViewBinder implements ViewBinder<HonorViewHolder> {
  public Unbinder createUnbinder(Finder finder, HonorViewHolder target, Object source) {
    return new HonorUnbinder<>(target, finder, source);
  }


  @Override
  public Unbinder bind(Finder finder, HonorViewHolder target, Object source) {
    return createUnbinder(finder, target, source); 
  }
}

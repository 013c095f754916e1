/*
 * Binds GrowthRecordViewHolder's views by handing target, finder and source to a
 * GrowthRecordViewHolderUnbinder, which it returns for later unbinding.
 */
package com.elterel.hy.wsl.txedu.mainmodule.growth;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GrowthRecordViewHolder_ViewBinder implements ViewBinder<GrowthRecordViewHolder> {
  @Override
  public Unbinder bind(Finder finder, GrowthRecordViewHolder target, Object source) {
    return new GrowthRecordViewHolderUnbinder<>(target, finder, source);
  }
}

/*
 * Supplies ButterKnife with a ParentLeaveActivity_ViewBinding built from the target, finder and
 * source, returned as the Unbinder.
 */
package com.elterel.hy.wsl.txedu.mainmodule.leave;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ParentLeaveActivity_ViewBinder implements ViewBinder<ParentLeaveActivity> {
  @Override
  public Unbinder bind(Finder finder, ParentLeaveActivity target, Object source) {
    return new ParentLeaveActivity_ViewBinding<>(target, finder, source);
  }
}

/*
 * Supplies the binding for the leave-type adapter's ViewHolder by building a
 * ParentLeaveActivity$TypeAdapter$ViewHolder_ViewBinding from the target, finder and source, and
 * returns it as the Unbinder.
 */
package com.elterel.hy.wsl.txedu.mainmodule.leave;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ParentLeaveActivity$TypeAdapter$ViewHolder_ViewBinder implements ViewBinder<ParentLeaveActivity.TypeAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, ParentLeaveActivity.TypeAdapter.ViewHolder target, Object source) {
    return new ParentLeaveActivity$TypeAdapter$ViewHolder_ViewBinding<>(target, finder, source);
  }
}

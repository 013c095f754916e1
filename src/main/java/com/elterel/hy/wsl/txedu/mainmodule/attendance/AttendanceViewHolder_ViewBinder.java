/*
 * Returns a new AttendanceViewHolder_Unbinder for the given target, finder and source, which
 * ButterKnife uses for this holder's bindings.
 */
package com.elterel.hy.wsl.txedu.mainmodule.attendance;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AttendanceViewHolder_ViewBinder implements ViewBinder<AttendanceViewHolder> {
  @Override
  public Unbinder bind(Finder finder, AttendanceViewHolder target, Object source) {
    return new AttendanceViewHolder_Unbinder<>(target, finder, source);
  }
}

/*
 * Returns a new AttendanceActivity_Unbinder for the given target, finder and source, which
 * ButterKnife uses for this activity's bindings.
 */
package com.elterel.hy.wsl.txedu.mainmodule.attendance;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AttendanceActivity_ViewBinder implements ViewBinder<AttendanceActivity> {
  @Override
  public Unbinder bind(Finder finder, AttendanceActivity target, Object source) {
    return new AttendanceActivity_Unbinder<>(target, finder, source);
  }
}

/*
 * Supplies ButterKnife with a TeacherTodayLeaveViewHolder_ViewBinding built from the target,
 * finder and source, returned as the Unbinder.
 */
package com.elterel.hy.wsl.txedu.mainmodule.leave;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TeacherTodayLeaveViewHolder_ViewBinder implements ViewBinder<TeacherTodayLeaveViewHolder> {
  @Override
  public Unbinder bind(Finder finder, TeacherTodayLeaveViewHolder target, Object source) {
    return new TeacherTodayLeaveViewHolder_ViewBinding<>(target, finder, source);
  }
}

/*
 * Returns a new ClassTeacherViewHolderBinding built from the target, finder and source, and hands
 * that object back to ButterKnife as the Unbinder.
 */
package com.elterel.hy.wsl.txedu.mainmodule.classteacher;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ClassTeacherViewHolder_ViewBinder implements ViewBinder<ClassTeacherViewHolder> {
  @Override
  public Unbinder bind(Finder finder, ClassTeacherViewHolder target, Object source) {
    return new ClassTeacherViewHolderBinding<>(target, finder, source);
  }
}

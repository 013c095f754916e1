/*
 * Butter Knife binder for ClassTeacherDetailActivity: bind forwards to createUnbinder, which
 * creates a ClassTeacherDetailUnbinder from the target activity, the finder and the view source.
 */
package com.elterel.hy.wsl.txedu.mainmodule.classteacher;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ClassTeacherDetailActivity_ViewBinder implements ViewBinder<ClassTeacherDetailActivity> {
  public Unbinder createUnbinder(Finder finder, ClassTeacherDetailActivity target, Object source) {
    return new ClassTeacherDetailUnbinder<>(target, finder, source);
  }

  @Override
  public Unbinder bind(Finder finder, ClassTeacherDetailActivity target, Object source) {
    return createUnbinder(finder, target, source);
  }
}

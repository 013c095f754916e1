/*
 * Lets ButterKnife bind ClassStuActivity by returning a new ClassStuActivity_ViewBinding built
 * from the target, finder and source it receives.
 */
package com.elterel.hy.wsl.txedu.mainmodule.student;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ClassStuActivity_ViewBinder implements ViewBinder<ClassStuActivity> {
  @Override
  public Unbinder bind(Finder finder, ClassStuActivity target, Object source) {
    return new ClassStuActivity_ViewBinding<>(target, finder, source);
  }
}

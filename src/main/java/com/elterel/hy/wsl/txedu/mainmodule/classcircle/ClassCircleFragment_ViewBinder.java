/*
 * ButterKnife view binder for ClassCircleFragment: bind casts the target to ClassCircleFragment
 * and returns, as its Unbinder, a new ClassCircleFragment_ViewBinding built from the target,
 * finder and source.
 */
package com.elterel.hy.wsl.txedu.mainmodule.classcircle;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ClassCircleFragment_ViewBinder implements ViewBinder {
  @Override public Unbinder bind(Finder finder, Object target, Object source) {
    return bindFragment(finder, (ClassCircleFragment)target, source);
  }

  public Unbinder bindFragment(Finder finder, ClassCircleFragment target, Object source) {
    return new ClassCircleFragment_ViewBinding<>(target, finder, source);
  }
}

/*
 * Creates a SimpleViewHolderBinding from the finder, target holder and source, and returns it as
 * the Unbinder for a ClassCircleSimpleViewHolder.
 */
package com.elterel.hy.wsl.txedu.mainmodule.classcircle;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ClassCircleSimpleViewHolder_ViewBinder implements ViewBinder<ClassCircleSimpleViewHolder> {
  @Override
  public Unbinder bind(Finder finder, ClassCircleSimpleViewHolder target, Object source) {
    return new SimpleViewHolderBinding<>(target, finder, source);
  }
}

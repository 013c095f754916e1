/*
 * Creates a HeadViewHolderBinding from the finder, target holder and source, and returns it as the
 * Unbinder for a ClassCircleHeadViewHolder.
 */
package com.elterel.hy.wsl.txedu.mainmodule.classcircle;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ClassCircleHeadViewHolder_ViewBinder implements ViewBinder<ClassCircleHeadViewHolder> {
  @Override
  public Unbinder bind(Finder finder, ClassCircleHeadViewHolder target, Object source) {
    return new HeadViewHolderBinding<>(target, finder, source);
  }
}

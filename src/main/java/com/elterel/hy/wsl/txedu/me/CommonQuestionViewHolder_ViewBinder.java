/*
 * Implements ButterKnife's ViewBinder for CommonQuestionViewHolder by building and returning a
 * CommonQuestionViewHolderUnbinder from the target, finder and source.
 */
package com.elterel.hy.wsl.txedu.me;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CommonQuestionViewHolder_ViewBinder implements ViewBinder<CommonQuestionViewHolder> {
  @Override
  public Unbinder bind(Finder finder, CommonQuestionViewHolder target, Object source) {
    return new CommonQuestionViewHolderUnbinder<>(target, finder, source);
  }
}

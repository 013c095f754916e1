/*
 * Lets ButterKnife bind BaseConfirmCancelDialogFragment by creating the matching ViewBinding,
 * whose constructor does all the view lookups.
 */
package com.elterel.hy.wsl.txedu.view.dialog;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BaseConfirmCancelDialogFragment_ViewBinder implements ViewBinder<BaseConfirmCancelDialogFragment> {
  @Override
  public Unbinder bind(Finder finder, final BaseConfirmCancelDialogFragment target, Object source) {
    return new BaseConfirmCancelDialogFragment_ViewBinding<>(target, finder, source);
  }
}

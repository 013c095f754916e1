/*
 * Hands ButterKnife a binding that finds the dialog's views in the given source and clears them
 * again through unbind.
 */
package com.elterel.hy.wsl.txedu.view.dialog;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SelectUseDialog_ViewBinder implements ViewBinder<SelectUseDialog> {
  @Override
  public Unbinder bind(Finder finder, SelectUseDialog target, Object source) {
    return new SelectUseDialog_ViewBinding<>(target, finder, source);
  }
}

/*
 * Gives ButterKnife an AllSendPicActivity_ViewBinding for the target and view source; the returned
 * Unbinder releases those bound views.
 */
package com.elterel.hy.wsl.txedu.mainmodule;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AllSendPicActivity_ViewBinder
    implements ViewBinder<AllSendPicActivity> {
  @Override
  public Unbinder bind(Finder finder, AllSendPicActivity target, Object source) {
    return new AllSendPicActivity_ViewBinding<>(target, finder, source);
  }
}

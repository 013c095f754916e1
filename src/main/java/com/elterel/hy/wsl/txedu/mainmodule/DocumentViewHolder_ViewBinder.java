/*
 * Gives ButterKnife a DocumentViewHolder_ViewBinding for the target and view source; the returned
 * Unbinder releases those bound views.
 */
package com.elterel.hy.wsl.txedu.mainmodule;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DocumentViewHolder_ViewBinder
    implements ViewBinder<DocumentViewHolder> {
  @Override
  public Unbinder bind(Finder finder, DocumentViewHolder target, Object source) {
    return new DocumentViewHolder_ViewBinding<>(target, finder, source);
  }
}

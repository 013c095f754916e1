/*
 * Generated Butter Knife binder that binds a ReadInfoViewHolder by creating a ReadInfoBinding from
 * the target, finder and source.
 */
package com.elterel.hy.wsl.txedu.mainmodule.notice;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class ReadInfoViewHolder_ViewBinder implements ViewBinder<ReadInfoViewHolder> {
  @Override
  public Unbinder bind(Finder finder, ReadInfoViewHolder target, Object source) {
    // The binding object itself is returned as the Unbinder.
    return new ReadInfoBinding<>(target, finder, source);
  }
}

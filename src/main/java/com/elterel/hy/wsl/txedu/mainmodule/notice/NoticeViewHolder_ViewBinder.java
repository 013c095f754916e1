/*
 * Generated Butter Knife binder that binds a NoticeViewHolder by creating a NoticeBinding from the
 * target, finder and source.
 */
package com.elterel.hy.wsl.txedu.mainmodule.notice;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class NoticeViewHolder_ViewBinder implements ViewBinder<NoticeViewHolder> {
  @Override
  public Unbinder bind(Finder finder, NoticeViewHolder target, Object source) {
    // The binding object itself is returned as the Unbinder.
    return new NoticeBinding<>(target, finder, source);
  }
}

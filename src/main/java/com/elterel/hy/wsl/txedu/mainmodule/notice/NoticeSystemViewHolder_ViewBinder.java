/*
 * Generated Butter Knife binder that binds a NoticeSystemViewHolder by creating a
 * NoticeSystemBinding from the target, finder and source.
 */
package com.elterel.hy.wsl.txedu.mainmodule.notice;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class NoticeSystemViewHolder_ViewBinder implements ViewBinder<NoticeSystemViewHolder> {
  @Override
  public Unbinder bind(Finder finder, NoticeSystemViewHolder target, Object source) {
    // The binding object itself is returned as the Unbinder.
    return new NoticeSystemBinding<>(target, finder, source);
  }
}

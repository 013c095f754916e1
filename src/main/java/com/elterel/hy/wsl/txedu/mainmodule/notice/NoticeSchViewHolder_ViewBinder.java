/*
 * Butter Knife binder: bind wraps target, finder and source in NoticeSchViewHolder_ViewBinding and
 * returns it as the Unbinder.
 */
package com.elterel.hy.wsl.txedu.mainmodule.notice;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NoticeSchViewHolder_ViewBinder implements ViewBinder<NoticeSchViewHolder> {
  @Override public Unbinder bind(Finder finder, NoticeSchViewHolder target, Object source) {
    return new NoticeSchViewHolder_ViewBinding<>(target, finder, source);
  }
}

/*
 * Butter Knife binder: bind passes the target, finder and source into
 * NoticeContentAcitivty_ViewBinding and returns it as the Unbinder.
 */
package com.elterel.hy.wsl.txedu.mainmodule.notice;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NoticeContentAcitivty_ViewBinder implements ViewBinder<NoticeContentAcitivty> {
  @Override public Unbinder bind(Finder finder, NoticeContentAcitivty target, Object source) {
    return new NoticeContentAcitivty_ViewBinding<>(target, finder, source);
  }
}

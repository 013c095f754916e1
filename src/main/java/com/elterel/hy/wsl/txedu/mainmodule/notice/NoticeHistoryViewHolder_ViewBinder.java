package com.elterel.hy.wsl.txedu.mainmodule.notice;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife.bind uses this to create the view binding for the holder.
 */
public final class NoticeHistoryViewHolder_ViewBinder implements ViewBinder<NoticeHistoryViewHolder> {
  @Override public Unbinder bind(Finder finder, NoticeHistoryViewHolder target, Object source) {
    return new NoticeHistoryViewHolder_ViewBinding<>(target, finder, source);
  }
}

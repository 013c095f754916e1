/*
 * Connects ButterKnife to MemberViewHolder: bind returns a new MemberViewHolderUnbinder built from
 * the target holder, the finder and the source.
 */
package com.elterel.hy.wsl.txedu.member;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MemberViewHolder_ViewBinder implements ViewBinder<MemberViewHolder> {
  @Override
  public Unbinder bind(Finder finder, MemberViewHolder target, Object source) {
    return new MemberViewHolderUnbinder<>(target, finder, source);
  }
}

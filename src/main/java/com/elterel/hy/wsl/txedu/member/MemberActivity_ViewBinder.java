/*
 * Connects ButterKnife to MemberActivity: bind returns a new MemberActivityUnbinder built from the
 * target activity, the finder and the source.
 */
package com.elterel.hy.wsl.txedu.member;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MemberActivity_ViewBinder implements ViewBinder<MemberActivity> {
  @Override
  public Unbinder bind(Finder finder, MemberActivity target, Object source) {
    return new MemberActivityUnbinder<>(target, finder, source);
  }
}

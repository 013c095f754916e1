/*
 * Gives Butter Knife a binder for InvitationActivity: bind wraps the target, finder and source in
 * an InvitationActivity_ViewBinding, returned as the Unbinder.
 */
package com.elterel.hy.wsl.txedu.me;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class InvitationActivity_ViewBinder implements ViewBinder<InvitationActivity> {
  @Override
  public Unbinder bind(Finder finder, InvitationActivity target, Object source) {
    return new InvitationActivity_ViewBinding<>(target, finder, source);
  }
}

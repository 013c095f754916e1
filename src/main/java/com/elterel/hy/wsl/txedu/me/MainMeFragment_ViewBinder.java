/*
 * Gives Butter Knife a binder for MainMeFragment: bind wraps the target, finder and source in a
 * MainMeFragment_ViewBinding, returned as the Unbinder.
 */
package com.elterel.hy.wsl.txedu.me;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MainMeFragment_ViewBinder implements ViewBinder<MainMeFragment> {
  @Override
  public Unbinder bind(Finder finder, MainMeFragment target, Object source) {
    return new MainMeFragment_ViewBinding<>(target, finder, source);
  }
}

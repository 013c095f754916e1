/*
 * Gives ButterKnife a StudentActivity_ViewBinding for the target and view source; the returned
 * Unbinder releases those bound views.
 */
package com.elterel.hy.wsl.txedu.main;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class StudentActivity_ViewBinder
    implements ViewBinder<StudentActivity> {
  @Override
  public Unbinder bind(Finder finder, StudentActivity target, Object source) {
    return new StudentActivity_ViewBinding<>(target, finder, source);
  }
}

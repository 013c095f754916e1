/*
 * Returns a new AttandceManagerActivity_Unbinder for the given target, finder and source, which
 * ButterKnife uses for this activity's bindings.
 */
package com.elterel.hy.wsl.txedu.mainmodule.attendance;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AttandceManagerActivity_ViewBinder implements ViewBinder<AttandceManagerActivity> {
  @Override
  public Unbinder bind(Finder finder, AttandceManagerActivity target, Object source) {
    return new AttandceManagerActivity_Unbinder<>(target, finder, source);
  }
}

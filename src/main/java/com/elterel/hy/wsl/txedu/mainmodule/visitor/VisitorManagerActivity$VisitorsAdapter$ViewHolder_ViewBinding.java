/*
 * Binds the day and name TextViews of the ViewHolder nested in VisitorManagerActivity's
 * VisitorsAdapter, and clears both on unbind.
 */
package com.elterel.hy.wsl.txedu.mainmodule.visitor;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.elterel.hy.wsl.txedu.R;

public class VisitorManagerActivity$VisitorsAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Held until unbind(), which clears it so that a second call throws.
   */
  protected VisitorManagerActivity.VisitorsAdapter.ViewHolder target;

  public VisitorManagerActivity$VisitorsAdapter$ViewHolder_ViewBinding(VisitorManagerActivity.VisitorsAdapter.ViewHolder target, Finder finder, Object source) {
    this.target = target;

    // mDay and mName come from the day and name ids; either one missing makes the constructor
    // throw.
    target.mDay = finder.findRequiredViewAsType(source, R.id.day, "field 'mDay'", TextView.class);
    target.mName = finder.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
  }

  @Override
  public void unbind() {
    VisitorManagerActivity.VisitorsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mDay = null;
    target.mName = null;

    this.target = null;
  }
}

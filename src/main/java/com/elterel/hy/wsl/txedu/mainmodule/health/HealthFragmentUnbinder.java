/*
 * Binds HealthFragment's srcv view from the source when constructed and sets it back to null on
 * unbind. A second unbind throws IllegalStateException.
 */
package com.elterel.hy.wsl.txedu.mainmodule.health;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.elterel.hy.wsl.txedu.view.SimpleRecycleView;

import com.elterel.hy.wsl.txedu.R;

public class HealthFragmentUnbinder<T extends HealthFragment> implements Unbinder {
  protected T target;

  public HealthFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.srcv = finder.findRequiredViewAsType(source, R.id.srcv, "field 'srcv'", SimpleRecycleView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.srcv = null;

    this.target = null;
  }
}

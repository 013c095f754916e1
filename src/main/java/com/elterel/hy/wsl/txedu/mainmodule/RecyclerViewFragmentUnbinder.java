/*
 * Binds the fragment's one list view, a SimpleRecycleView at id rcv, and unbind clears it. The
 * target reference is dropped last, which makes a repeated unbind throw.
 */
package com.elterel.hy.wsl.txedu.mainmodule;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.elterel.hy.wsl.txedu.view.SimpleRecycleView;

import com.elterel.hy.wsl.txedu.R;

public class RecyclerViewFragmentUnbinder<T extends RecyclerViewFragment> implements Unbinder {
  protected T target;

  public RecyclerViewFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // A missing or differently typed view at this id throws at bind time.
    target.mRcv = finder.findRequiredViewAsType(source, R.id.rcv, "field 'mRcv'", SimpleRecycleView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRcv = null;

    this.target = null;
  }
}

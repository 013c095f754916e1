/*
 * Binds the FragmentActivity's toolbar, title, add button and fragment container to its fields
 * when constructed, and sets them back to null in unbind.
 */
package com.elterel.hy.wsl.txedu;

import android.support.v7.widget.Toolbar;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public class FragmentActivity_ViewBinding<T extends FragmentActivity> implements Unbinder {
  protected T target;

  public FragmentActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is of another class, so the
    // layout must hold all four views.
    target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mAdd = finder.findRequiredViewAsType(source, R.id.add, "field 'mAdd'", LinearLayout.class);
    target.mContainer = finder.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbind works once; a second call throws instead of passing quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mTvTitle = null;
    target.mAdd = null;
    target.mContainer = null;

    this.target = null;
  }
}

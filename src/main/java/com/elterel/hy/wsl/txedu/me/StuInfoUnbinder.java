/*
 * Binds the student-info screen's title text, a RelativeLayout and the toolbar into the activity.
 * unbind() releases the same three.
 */
package com.elterel.hy.wsl.txedu.me;

import android.support.v7.widget.Toolbar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.elterel.hy.wsl.txedu.R;

public class StuInfoUnbinder<T extends StuInfoActivity> implements Unbinder {
  protected T target;

  public StuInfoUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // txRL must be a RelativeLayout (or subclass) in the layout, or binding fails with an
    // exception.
    target.txRL = finder.findRequiredViewAsType(source, R.id.txRL, "field 'txRL'", RelativeLayout.class);
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The check holds because target is set to null only at the end of a successful unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.txRL = null;
    target.toolbar = null;

    this.target = null;
  }
}

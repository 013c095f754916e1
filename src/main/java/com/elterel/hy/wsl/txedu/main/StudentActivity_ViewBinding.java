/*
 * Binds StudentActivity's toolbar, title and expandable class list from the layout by id, and
 * clears all three on unbind. Calling unbind a second time throws.
 */
package com.elterel.hy.wsl.txedu.main;

import android.support.v7.widget.Toolbar;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.elterel.hy.wsl.txedu.R;

public class StudentActivity_ViewBinding<T extends StudentActivity> implements Unbinder {
  protected T target;

  public StudentActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // The expandable list is the view that a ClassStudentsAdapter-style adapter would fill.
    target.mExpandedLst = finder.findRequiredViewAsType(source, R.id.expandedLst, "field 'mExpandedLst'", ExpandableListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mTvTitle = null;
    target.mExpandedLst = null;

    this.target = null;
  }
}

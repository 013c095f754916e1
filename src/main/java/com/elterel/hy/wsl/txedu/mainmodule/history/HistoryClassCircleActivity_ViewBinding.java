/*
 * Binds HistoryClassCircleActivity's list, toolbar and title from the source, and clears them on
 * unbind. A second unbind throws IllegalStateException.
 */
package com.elterel.hy.wsl.txedu.mainmodule.history;

import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.elterel.hy.wsl.txedu.view.SimpleRecycleView;

import com.elterel.hy.wsl.txedu.R;

public class HistoryClassCircleActivity_ViewBinding<T extends HistoryClassCircleActivity> implements Unbinder {
  protected T target;

  public HistoryClassCircleActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The same id lst is bound here as a SimpleRecycleView, so this screen's layout must put that
    // type under the id.
    target.mLst = finder.findRequiredViewAsType(source, R.id.lst, "field 'mLst'", SimpleRecycleView.class);
    target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLst = null;
    target.mToolbar = null;
    target.mTvTitle = null;

    this.target = null;
  }
}

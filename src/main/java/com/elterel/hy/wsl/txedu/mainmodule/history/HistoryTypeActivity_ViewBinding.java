/*
 * Binds HistoryTypeActivity's toolbar, title and AutoGridView from the source, and clears all
 * three on unbind. Once the target is dropped, another unbind throws IllegalStateException.
 */
package com.elterel.hy.wsl.txedu.mainmodule.history;

import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.elterel.hy.wsl.txedu.view.AutoGridView;

import com.elterel.hy.wsl.txedu.R;

public class HistoryTypeActivity_ViewBinding<T extends HistoryTypeActivity> implements Unbinder {
  protected T target;

  public HistoryTypeActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // The grid comes from the view with id gridview and must be an AutoGridView, or the required
    // lookup fails for mGridview.
    target.mGridview = finder.findRequiredViewAsType(source, R.id.gridview, "field 'mGridview'", AutoGridView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mTvTitle = null;
    target.mGridview = null;

    this.target = null;
  }
}

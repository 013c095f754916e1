/*
 * Binds the member screen's toolbar, search view, title text and list view from source into the
 * activity. unbind() nulls all four and the target.
 */
package com.elterel.hy.wsl.txedu.member;

import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.cq.csearchview.CSearchView;
import com.elterel.hy.wsl.txedu.view.SimpleRecycleView;

import com.elterel.hy.wsl.txedu.R;

public class MemberActivityUnbinder<T extends MemberActivity> implements Unbinder {
  protected T target;

  public MemberActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // mCsv is a CSearchView from the com.cq.csearchview library. The view under id csv must be of
    // that class.
    target.mCsv = finder.findRequiredViewAsType(source, R.id.csv, "field 'mCsv'", CSearchView.class);
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // mSrv must be the project's SimpleRecycleView (or a subclass), or binding throws.
    target.mSrv = finder.findRequiredViewAsType(source, R.id.srv, "field 'mSrv'", SimpleRecycleView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A cleared binder cannot be unbound again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.mCsv = null;
    target.mTvTitle = null;
    target.mSrv = null;

    this.target = null;
  }
}

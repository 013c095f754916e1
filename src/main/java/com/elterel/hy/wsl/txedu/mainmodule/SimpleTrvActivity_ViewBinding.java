/*
 * Binds the list screen's six views: the outer layout, the toolbar, the title, an add row, the
 * TRecyclerView and a right-hand label. The constructor does every lookup. Unbind nulls each field
 * and then the target, after which another unbind throws.
 */
package com.elterel.hy.wsl.txedu.mainmodule;

import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.elterel.hy.wsl.txedu.view.TRecyclerView;

import com.elterel.hy.wsl.txedu.R;

public class SimpleTrvActivity_ViewBinding<T extends SimpleTrvActivity> implements Unbinder {
  protected T target;

  public SimpleTrvActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup casts to the type it is given: mLlAll and mAdd must be LinearLayouts and mTrv a
    // TRecyclerView, or binding stops with an error naming the field.
    target.mLlAll = finder.findRequiredViewAsType(source, R.id.ll_all, "field 'mLlAll'", LinearLayout.class);
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mAdd = finder.findRequiredViewAsType(source, R.id.add, "field 'mAdd'", LinearLayout.class);
    target.mTrv = finder.findRequiredViewAsType(source, R.id.trv, "field 'mTrv'", TRecyclerView.class);
    target.mTxtRight = finder.findRequiredViewAsType(source, R.id.txtRight, "field 'mTxtRight'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLlAll = null;
    target.toolbar = null;
    target.mTvTitle = null;
    target.mAdd = null;
    target.mTrv = null;
    target.mTxtRight = null;

    this.target = null;
  }
}

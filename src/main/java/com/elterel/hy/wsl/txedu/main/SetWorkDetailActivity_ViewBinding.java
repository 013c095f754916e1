/*
 * Binds SetWorkDetailActivity's views from the layout by id: the toolbar with its title, the date,
 * position and content texts, and the attachment list. unbind clears each field and then drops the
 * target. Calling unbind a second time throws.
 */
package com.elterel.hy.wsl.txedu.main;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.elterel.hy.wsl.txedu.R;

public class SetWorkDetailActivity_ViewBinding<T extends SetWorkDetailActivity> implements Unbinder {
  protected T target;

  public SetWorkDetailActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails, naming the quoted field, if the id is missing or its view has
    // a different type.
    target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvDate = finder.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
    target.mTvPosition = finder.findRequiredViewAsType(source, R.id.tv_position, "field 'mTvPosition'", TextView.class);
    target.mTvContent = finder.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mRcv = finder.findRequiredViewAsType(source, R.id.rcv, "field 'mRcv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The cleared fields match those bound in the constructor; a newly bound view needs a line in
    // both places.
    target.mToolbar = null;
    target.mTvTitle = null;
    target.mTvDate = null;
    target.mTvPosition = null;
    target.mTvContent = null;
    target.mRcv = null;

    this.target = null;
  }
}

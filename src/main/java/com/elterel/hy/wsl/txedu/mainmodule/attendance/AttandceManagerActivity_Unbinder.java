/*
 * Binds an AttandceManagerActivity's toolbar, segmented control, title text and two TRecyclerView
 * lists by id. unbind clears all five fields and then the stored target, so only the first unbind
 * succeeds. A second one throws IllegalStateException.
 */
package com.elterel.hy.wsl.txedu.mainmodule.attendance;

import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.elterel.hy.wsl.txedu.view.AndroidSegmentedControlView;
import com.elterel.hy.wsl.txedu.view.TRecyclerView;

import com.elterel.hy.wsl.txedu.R;

public class AttandceManagerActivity_Unbinder<T extends AttandceManagerActivity> implements Unbinder {
  protected T target;

  public AttandceManagerActivity_Unbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mSeg = finder.findRequiredViewAsType(source, R.id.seg, "field 'mSeg'", AndroidSegmentedControlView.class);
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTRcv = finder.findRequiredViewAsType(source, R.id.t_rcv, "field 'mTRcv'", TRecyclerView.class);
    // The two lists are told apart only by id: t_rcv fills mTRcv and t_rcv_out fills mTRcvOut.
    // Swapping the ids swaps which field gets which list.
    target.mTRcvOut = finder.findRequiredViewAsType(source, R.id.t_rcv_out, "field 'mTRcvOut'", TRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is null only after a previous unbind, because the constructor always sets it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mSeg = null;
    target.mTvTitle = null;
    target.mTRcv = null;
    target.mTRcvOut = null;

    this.target = null;
  }
}

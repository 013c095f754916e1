/*
 * Binds VisitorManagerActivity's segmented control, ListView, toolbar and title TextView by
 * resource id, and nulls them on unbind.
 */
package com.elterel.hy.wsl.txedu.mainmodule.visitor;

import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.elterel.hy.wsl.txedu.view.AndroidSegmentedControlView;

import com.elterel.hy.wsl.txedu.R;

public class VisitorManagerActivity_ViewBinding implements Unbinder {
  protected VisitorManagerActivity target;

  public VisitorManagerActivity_ViewBinding(VisitorManagerActivity target, Finder finder, Object source) {
    this.target = target;

    // seg must be the app's AndroidSegmentedControlView; the typed lookup throws if the layout has
    // another view class under that id.
    target.mSeg = finder.findRequiredViewAsType(source, R.id.seg, "field 'mSeg'", AndroidSegmentedControlView.class);
    target.mLst = finder.findRequiredViewAsType(source, R.id.lst, "field 'mLst'", ListView.class);
    target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copies target into a local before the guard and clears the field last, so a second unbind()
    // sees null and throws.
    VisitorManagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSeg = null;
    target.mLst = null;
    target.mToolbar = null;
    target.mTvTitle = null;

    this.target = null;
  }
}

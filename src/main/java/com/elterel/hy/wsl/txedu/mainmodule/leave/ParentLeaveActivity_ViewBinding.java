/*
 * Binds ParentLeaveActivity's five views from the source and wires a click on the illness tip
 * image to the activity's showOrHideList. unbind clears the fields, removes that click listener
 * and drops the activity, so a second unbind throws IllegalStateException.
 */
package com.elterel.hy.wsl.txedu.mainmodule.leave;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.elterel.hy.wsl.txedu.view.TRecyclerView;

import com.elterel.hy.wsl.txedu.R;

public class ParentLeaveActivity_ViewBinding<T extends ParentLeaveActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the clicked view so unbind can remove its listener after the activity's field has been
   * cleared.
   */
  private View viewImgIllTip;

  public ParentLeaveActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler, so this view must exist whenever
    // either is needed.
    view = finder.findRequiredView(source, R.id.img_ill_tip, "field 'mImgIllTip' and method 'showOrHideList'");
    target.mImgIllTip = finder.castView(view, R.id.img_ill_tip, "field 'mImgIllTip'", ImageView.class);
    viewImgIllTip = view;
    // The debouncing listener ignores a repeat click that arrives before the previous one has been
    // handled, so showOrHideList is not run twice by a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showOrHideList();
      }
    });
    target.mTxtIllType = finder.findRequiredViewAsType(source, R.id.txt_ill_type, "field 'mTxtIllType'", TextView.class);
    target.mLst = finder.findRequiredViewAsType(source, R.id.lst, "field 'mLst'", RecyclerView.class);
    target.mTrcv = finder.findRequiredViewAsType(source, R.id.trcv, "field 'mTrcv'", TRecyclerView.class);
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImgIllTip = null;
    target.mTxtIllType = null;
    target.mLst = null;
    target.mTrcv = null;
    target.toolbar = null;

    // Removing the listener stops the view from calling into the activity after unbind.
    viewImgIllTip.setOnClickListener(null);
    viewImgIllTip = null;

    this.target = null;
  }
}

/*
 * Looks up seven views of a ParentFocusActivity by id, checks each against the class named in the
 * call, and writes them into the activity's fields; unbind sets them all back to null before
 * releasing target.
 */
package com.elterel.hy.wsl.txedu.mainmodule.focus;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.elterel.hy.wsl.txedu.view.AndroidSegmentedControlView;
import com.elterel.hy.wsl.txedu.view.NoScrollGridView;

import com.elterel.hy.wsl.txedu.R;

public class ParentFocusActivity_Unbinder<T extends ParentFocusActivity> implements Unbinder {
  protected T target;

  /**
   * Lookups run in field order, and the first missing or mistyped view throws, leaving the fields
   * after it unset.
   */
  public ParentFocusActivity_Unbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.seg = finder.findRequiredViewAsType(source, R.id.seg, "field 'seg'", AndroidSegmentedControlView.class);
    target.gridView = finder.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", NoScrollGridView.class);
    target.code = finder.findRequiredViewAsType(source, R.id.code, "field 'code'", TextView.class);
    target.invoide = finder.findRequiredViewAsType(source, R.id.invoide, "field 'invoide'", TextView.class);
    target.lv = finder.findRequiredViewAsType(source, R.id.lv, "field 'lv'", RecyclerView.class);
    target.llFocus = finder.findRequiredViewAsType(source, R.id.ll_focus, "field 'llFocus'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call to unbind lands here, because target is nulled as the last step.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.seg = null;
    target.gridView = null;
    target.code = null;
    target.invoide = null;
    target.lv = null;
    target.llFocus = null;

    this.target = null;
  }
}

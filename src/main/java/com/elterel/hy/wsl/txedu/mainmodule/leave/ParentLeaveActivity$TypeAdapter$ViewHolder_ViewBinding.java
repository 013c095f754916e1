/*
 * Binds the single text view txt of ParentLeaveActivity.TypeAdapter.ViewHolder from the source and
 * clears it on unbind. Unbinding twice throws IllegalStateException.
 */
package com.elterel.hy.wsl.txedu.mainmodule.leave;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.elterel.hy.wsl.txedu.R;

public class ParentLeaveActivity$TypeAdapter$ViewHolder_ViewBinding<T extends ParentLeaveActivity.TypeAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public ParentLeaveActivity$TypeAdapter$ViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.txt = finder.findRequiredViewAsType(source, R.id.txt, "field 'txt'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txt = null;

    this.target = null;
  }
}

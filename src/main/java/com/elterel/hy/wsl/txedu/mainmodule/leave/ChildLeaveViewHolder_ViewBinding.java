/*
 * Binds a ChildLeaveViewHolder's reason, time, leave-person text and read image from the source,
 * and clears all four on unbind. Unbinding twice throws IllegalStateException.
 */
package com.elterel.hy.wsl.txedu.mainmodule.leave;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.elterel.hy.wsl.txedu.R;

public class ChildLeaveViewHolder_ViewBinding<T extends ChildLeaveViewHolder> implements Unbinder {
  protected T target;

  public ChildLeaveViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.reasonTV = finder.findRequiredViewAsType(source, R.id.reasonTV, "field 'reasonTV'", TextView.class);
    target.timeTV = finder.findRequiredViewAsType(source, R.id.timeTV, "field 'timeTV'", TextView.class);
    target.leavePeople = finder.findRequiredViewAsType(source, R.id.leavePeople, "field 'leavePeople'", TextView.class);
    target.readIMG = finder.findRequiredViewAsType(source, R.id.readIMG, "field 'readIMG'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The held target is null only after an earlier unbind, so the second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.reasonTV = null;
    target.timeTV = null;
    target.leavePeople = null;
    target.readIMG = null;

    this.target = null;
  }
}

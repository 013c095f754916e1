/*
 * Binds the day text view of an AttendanceViewHolder by id and clears it on unbind. The binder
 * holds the view holder until then and refuses a second unbind.
 */
package com.elterel.hy.wsl.txedu.mainmodule.attendance;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.elterel.hy.wsl.txedu.R;

public class AttendanceViewHolder_Unbinder<T extends AttendanceViewHolder> implements Unbinder {
  protected T target;

  public AttendanceViewHolder_Unbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mDay = finder.findRequiredViewAsType(source, R.id.day, "field 'mDay'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The null check makes a repeated unbind throw instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mDay = null;

    this.target = null;
  }
}

/*
 * Binds a sent-item row holder's title and time text views by id and clears them on unbind. The
 * target reference is dropped last, so calling unbind again throws.
 */
package com.elterel.hy.wsl.txedu.mainmodule;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.elterel.hy.wsl.txedu.R;

public class AllSendViewHolder_ViewBinding<T extends AllSendViewHolder> implements Unbinder {
  protected T target;

  public AllSendViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Fails with a message naming the field when the row layout lacks this view.
    target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.timeTV = finder.findRequiredViewAsType(source, R.id.timeTV, "field 'timeTV'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.timeTV = null;

    this.target = null;
  }
}

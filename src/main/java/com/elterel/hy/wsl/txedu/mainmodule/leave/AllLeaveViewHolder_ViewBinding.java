/*
 * Binds a leave-summary row's avatar, name, count and phone icon into an AllLeaveViewHolder, and
 * clears them on unbind. A second unbind throws IllegalStateException.
 */
package com.elterel.hy.wsl.txedu.mainmodule.leave;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import de.hdodenhof.circleimageview.CircleImageView;

import com.elterel.hy.wsl.txedu.R;

public class AllLeaveViewHolder_ViewBinding<T extends AllLeaveViewHolder> implements Unbinder {
  protected T target;

  public AllLeaveViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The avatar must be a CircleImageView under id userTX, and the phone view is bound as an
    // ImageView. A wrong type fails the required lookup.
    target.userTX = finder.findRequiredViewAsType(source, R.id.userTX, "field 'userTX'", CircleImageView.class);
    target.userName = finder.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
    target.count = finder.findRequiredViewAsType(source, R.id.count, "field 'count'", TextView.class);
    target.phone = finder.findRequiredViewAsType(source, R.id.phone, "field 'phone'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userTX = null;
    target.userName = null;
    target.count = null;
    target.phone = null;

    this.target = null;
  }
}

/*
 * Binds a member row holder's round avatar, its text and its delete label from the row view.
 * unbind() nulls the three fields and the holder reference.
 */
package com.elterel.hy.wsl.txedu.me;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import de.hdodenhof.circleimageview.CircleImageView;

import com.elterel.hy.wsl.txedu.R;

public class MangerChildViewHolder_ViewBinding<T extends MangerChildViewHolder> implements Unbinder {
  protected T target;

  public MangerChildViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // userTX is a CircleImageView from the hdodenhof library. The view under this id must be of
    // that class, or binding throws.
    target.userTX = finder.findRequiredViewAsType(source, R.id.userTX, "field 'userTX'", CircleImageView.class);
    target.textview = finder.findRequiredViewAsType(source, R.id.textview, "field 'textview'", TextView.class);
    target.tv_delete = finder.findRequiredViewAsType(source, R.id.tv_delete, "field 'tv_delete'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws when the holder was already unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userTX = null;
    target.textview = null;
    target.tv_delete = null;

    this.target = null;
  }
}

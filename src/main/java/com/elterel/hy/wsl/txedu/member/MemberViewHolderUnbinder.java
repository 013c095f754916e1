/*
 * Binds a member row holder's name text and round avatar image to the views with the matching ids,
 * and later clears them. The constructor binds at once, and unbind undoes it exactly once.
 */
package com.elterel.hy.wsl.txedu.member;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import de.hdodenhof.circleimageview.CircleImageView;

import com.elterel.hy.wsl.txedu.R;

public class MemberViewHolderUnbinder<T extends MemberViewHolder> implements Unbinder {
  protected T target;

  public MemberViewHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is absent from the source or
    // the view found there has another type.
    target.ag_addressbook_elv_children_txtName = finder.findRequiredViewAsType(source, R.id.ag_addressbook_elv_children_txtName, "field 'ag_addressbook_elv_children_txtName'", TextView.class);
    target.ag_addressbook_elv_children_imagetx = finder.findRequiredViewAsType(source, R.id.ag_addressbook_elv_children_imagetx, "field 'ag_addressbook_elv_children_imagetx'", CircleImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ag_addressbook_elv_children_txtName = null;
    target.ag_addressbook_elv_children_imagetx = null;

    this.target = null;
  }
}

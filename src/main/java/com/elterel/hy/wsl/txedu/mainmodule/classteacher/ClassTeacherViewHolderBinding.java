/*
 * Binds the six views of a ClassTeacherViewHolder row into the holder's fields, each found by id
 * inside source, and unbind hands them back by nulling each field and the target reference; a
 * second unbind then throws.
 */
package com.elterel.hy.wsl.txedu.mainmodule.classteacher;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import de.hdodenhof.circleimageview.CircleImageView;

import com.elterel.hy.wsl.txedu.R;

public class ClassTeacherViewHolderBinding<T extends ClassTeacherViewHolder> implements Unbinder {
  protected T target;

  public ClassTeacherViewHolderBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails on a missing id or on a view of another class, and the quoted
    // field name is what its error message reports.
    target.userTX = finder.findRequiredViewAsType(source, R.id.userTX, "field 'userTX'", CircleImageView.class);
    target.userName = finder.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
    target.type = finder.findRequiredViewAsType(source, R.id.type, "field 'type'", TextView.class);
    target.code = finder.findRequiredViewAsType(source, R.id.code, "field 'code'", TextView.class);
    target.msg = finder.findRequiredViewAsType(source, R.id.msg, "field 'msg'", ImageView.class);
    target.phone = finder.findRequiredViewAsType(source, R.id.phone, "field 'phone'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target doubles as the already-unbound marker: it is nulled last, so only the first call gets
    // past this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userTX = null;
    target.userName = null;
    target.type = null;
    target.code = null;
    target.msg = null;
    target.phone = null;

    this.target = null;
  }
}

/*
 * Binds four views of a teacher focus row (the right arrow, the count, the round avatar and the
 * name) to the holder on construction, and nulls them in unbind; once target is gone, a second
 * unbind throws IllegalStateException.
 */
package com.elterel.hy.wsl.txedu.mainmodule.focus;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import de.hdodenhof.circleimageview.CircleImageView;

import com.elterel.hy.wsl.txedu.R;

public class TeacherFocusViewHolder_Unbinder<T extends TeacherFocusViewHolder> implements Unbinder {
  protected T target;

  public TeacherFocusViewHolder_Unbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.iv_right = finder.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
    target.tv_count = finder.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
    target.userTX = finder.findRequiredViewAsType(source, R.id.userTX, "field 'userTX'", CircleImageView.class);
    target.userName = finder.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_right = null;
    target.tv_count = null;
    target.userTX = null;
    target.userName = null;

    // Dropping target last is what marks this binder as spent for the null check at the top of
    // unbind.
    this.target = null;
  }
}

/*
 * Binds the seven views of a NoticeViewHolder (read image, time, delete image, mark text and
 * image, sender and content) from the source, and clears them on unbind. Each view is required,
 * and a second unbind throws IllegalStateException.
 */
package com.elterel.hy.wsl.txedu.mainmodule.notice;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.elterel.hy.wsl.txedu.R;

public class NoticeBinding<T extends NoticeViewHolder> implements Unbinder {
  protected T target;

  public NoticeBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup must find its id with the declared type. The first failure stops binding,
    // leaving the later fields unset.
    target.readIMG = finder.findRequiredViewAsType(source, R.id.readIMG, "field 'readIMG'", ImageView.class);
    target.timeTV = finder.findRequiredViewAsType(source, R.id.timeTV, "field 'timeTV'", TextView.class);
    target.deleteIMG = finder.findRequiredViewAsType(source, R.id.deleteIMG, "field 'deleteIMG'", ImageView.class);
    target.markTV = finder.findRequiredViewAsType(source, R.id.markTV, "field 'markTV'", TextView.class);
    target.mark = finder.findRequiredViewAsType(source, R.id.mark, "field 'mark'", ImageView.class);
    target.sendUser = finder.findRequiredViewAsType(source, R.id.sendUser, "field 'sendUser'", TextView.class);
    target.content = finder.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The first unbind drops the holder, so any further call throws here rather than clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.readIMG = null;
    target.timeTV = null;
    target.deleteIMG = null;
    target.markTV = null;
    target.mark = null;
    target.sendUser = null;
    target.content = null;

    this.target = null;
  }
}

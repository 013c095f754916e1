/*
 * Fills a grid item holder's three views, a circular image and two text views, from the item's
 * view by id, and unbind clears them. Build one of these per holder; unbind works once and throws
 * when repeated.
 */
package com.elterel.hy.wsl.txedu.main;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import de.hdodenhof.circleimageview.CircleImageView;

import com.elterel.hy.wsl.txedu.R;

public class ViewHolderBinder<T extends AllTabGridViewAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public ViewHolderBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.iv = finder.findRequiredViewAsType(source, R.id.iv, "field 'iv'", CircleImageView.class);
    target.tvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvCount = finder.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv = null;
    target.tvName = null;
    target.tvCount = null;

    this.target = null;
  }
}

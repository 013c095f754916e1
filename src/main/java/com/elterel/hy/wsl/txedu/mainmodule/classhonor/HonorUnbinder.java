/*
 * Binds a HonorViewHolder's title and time texts, its WrapGridView and its delete image by id.
 * unbind clears these four fields and the stored target, so a second unbind throws.
 */
package com.elterel.hy.wsl.txedu.mainmodule.classhonor;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.elterel.hy.wsl.txedu.view.WrapGridView;

import com.elterel.hy.wsl.txedu.R;

public class HonorUnbinder<T extends HonorViewHolder> implements Unbinder {
  protected T target;

  /**
   * The target is kept until unbind, and its being null afterwards is what marks the bindings as
   * cleared.
   */
  public HonorUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.timeTV = finder.findRequiredViewAsType(source, R.id.timeTV, "field 'timeTV'", TextView.class);
    target.gridView = finder.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", WrapGridView.class);
    // This binder attaches no click listener to deleteIMG; it only stores the view.
    target.deleteIMG = finder.findRequiredViewAsType(source, R.id.deleteIMG, "field 'deleteIMG'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.timeTV = null;
    target.gridView = null;
    target.deleteIMG = null;

    this.target = null;
  }
}

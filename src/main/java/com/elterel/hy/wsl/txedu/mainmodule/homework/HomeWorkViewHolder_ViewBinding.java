/*
 * Binds the eight views of a homework list row (icon, title, read mark and text, time, content,
 * attachment text and delete image) into a HomeWorkViewHolder, and clears them on unbind. Each
 * lookup is required, and a second unbind throws IllegalStateException.
 */
package com.elterel.hy.wsl.txedu.mainmodule.homework;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.elterel.hy.wsl.txedu.view.CircleTextView;

import com.elterel.hy.wsl.txedu.R;

public class HomeWorkViewHolder_ViewBinding<T extends HomeWorkViewHolder> implements Unbinder {
  protected T target;

  public HomeWorkViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The icon must be a CircleTextView under id icon. A different view type there makes this
    // lookup fail before the other fields are set.
    target.icon = finder.findRequiredViewAsType(source, R.id.icon, "field 'icon'", CircleTextView.class);
    target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.readIMG = finder.findRequiredViewAsType(source, R.id.readIMG, "field 'readIMG'", ImageView.class);
    target.readTX = finder.findRequiredViewAsType(source, R.id.readTX, "field 'readTX'", TextView.class);
    target.timeTV = finder.findRequiredViewAsType(source, R.id.timeTV, "field 'timeTV'", TextView.class);
    target.content = finder.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.fujian = finder.findRequiredViewAsType(source, R.id.fujian, "field 'fujian'", TextView.class);
    // The field keeps its underscore name iv_delete, which matches the view id.
    target.iv_delete = finder.findRequiredViewAsType(source, R.id.iv_delete, "field 'iv_delete'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Once the first unbind has dropped the holder, any later call ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.icon = null;
    target.title = null;
    target.readIMG = null;
    target.readTX = null;
    target.timeTV = null;
    target.content = null;
    target.fujian = null;
    target.iv_delete = null;

    this.target = null;
  }
}

/*
 * Binds a grid cell holder's image and its count and name text views from the cell's view, and
 * unbind clears them. All binding happens in the constructor, and unbind may run only once.
 */
package com.elterel.hy.wsl.txedu.mainmodule;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.elterel.hy.wsl.txedu.R;

public class AllTabGridViewAdapter_ViewHolder_ViewBinding<T extends AllTabGridViewAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public AllTabGridViewAdapter_ViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Here iv only has to be an ImageView. A view of any other type at this id makes the lookup
    // throw.
    target.iv = finder.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.tvCount = finder.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.tvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv = null;
    target.tvCount = null;
    target.tvName = null;

    this.target = null;
  }
}
